/*
 * Feeds a RecyclerView with thumbnails of drawable resources named by strings and, on a tap, loads
 * the matching full-size drawable into one slot of the shared PictureHolderView.elements bitmap
 * list, then redraws DollMakerActivity.customView. Which slot a tap writes, and how many items the
 * list shows, both depend on the static category flags in DollMakerActivity, tested in a fixed
 * if-else order so that only the first true flag counts. A thumbnail is resolved from the entry
 * name as given, and the full image from the same name with its first two characters removed. Each
 * tap recycles the bitmap already in the target slot, then starts an asynchronous Glide load whose
 * callback scales the result to PictureHolderView.RECT_WIDTH by RECT_HEIGHT, stores it and
 * redraws. Several categories treat item 0 as a "none" choice, and some categories empty the slots
 * of others they conflict with.
 */
package com.selmezo.dollavatar.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selmezo.R;
import com.selmezo.dollavatar.DollMakerActivity;
import com.selmezo.dollavatar.PictureHolderView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

/**
 * Holds no selection state of its own: everything it reads or writes about the current doll lives
 * in static fields of DollMakerActivity and PictureHolderView, so those must be set up before the
 * list is bound or tapped.
 */
public class RecViewAdapter extends RecyclerView.Adapter<RecViewAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list itself, so later changes the caller
     * makes to that list are seen here. Entries are drawable resource names, and an entry must
     * exist for every index below getItemCount().
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * Used both to start Glide requests and to resolve resource names to ids within this app's
     * package.
     */
    Context mContext;

    public RecViewAdapter(Context context, ArrayList<String> arrayList) {
        this.mContext = context;
        this.images = arrayList;
    }

    @Override
    public RecViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the layout's own layout parameters be applied.
        return new RecViewAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecViewAdapter.ViewHolder viewHolder, final int i) {
        // getIdentifier maps the name to an id of type drawable in this package and returns 0 when
        // no such resource exists. The thumbnail uses the entry name unchanged, while a tap uses
        // it without its first two characters.
        Glide.with(this.mContext).load(this.mContext.getResources().getIdentifier(this.images.get(i), "drawable", this.mContext.getPackageName())).into(viewHolder.image);
        // The listener keeps the position i from this bind, but reads the category flags only when
        // tapped, so the tap goes to whichever category is active at that moment.
        viewHolder.image_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first true flag's branch runs. Every branch follows the same steps:
                // recycle and null its slot's old bitmap, start the load (or, in categories with a
                // none item, stop at item 0), and play the sound.
                if (DollMakerActivity.FLAG_BACKGROUND) {
                    // Recycling before the new load frees the old pixels at once; the slot then
                    // stays null until onResourceReady stores the replacement, so no recycled
                    // bitmap is left in the list.
                    if (PictureHolderView.elements.get(0) != null) {
                        PictureHolderView.elements.get(0).recycle();
                        PictureHolderView.elements.set(0, null);
                    }
                    // substring(2) drops the first two characters, so for a ten-character entry
                    // its last eight characters name the full-size drawable; an entry shorter than
                    // two characters throws StringIndexOutOfBoundsException on tap.
                    Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                        // Nothing is done when Glide clears the target; the slot keeps whatever
                        // onResourceReady stored.
                        public void onLoadCleared(Drawable drawable) {
                        }

                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            // The cast requires the loaded drawable to be a BitmapDrawable; any
                            // other drawable type throws ClassCastException here. Scaling to the
                            // exact RECT_WIDTH by RECT_HEIGHT box, with filtering, ignores the
                            // source's aspect ratio, so every slot holds a bitmap of one fixed
                            // size.
                            PictureHolderView.elements.set(0, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                            // The redraw has to happen here, in the load callback, because the tap
                            // handler returns before the image arrives; Glide delivers this
                            // callback on the main thread.
                            DollMakerActivity.customView.invalidate();
                        }
                    });
                    // The sound starts at tap time, not when the image is ready, and the null
                    // check lets taps work when no player exists.
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_SKIN) {
                    if (PictureHolderView.elements.get(1) != null) {
                        PictureHolderView.elements.get(1).recycle();
                        PictureHolderView.elements.set(1, null);
                    }
                    Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            PictureHolderView.elements.set(1, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                            DollMakerActivity.customView.invalidate();
                        }
                    });
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_EYES) {
                    if (PictureHolderView.elements.get(2) != null) {
                        PictureHolderView.elements.get(2).recycle();
                        PictureHolderView.elements.set(2, null);
                    }
                    Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                        public void onLoadCleared(Drawable drawable) {
                        }

                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            PictureHolderView.elements.set(2, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                            DollMakerActivity.customView.invalidate();
                        }
                    });
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_EYEBROWS) {
                    if (PictureHolderView.elements.get(3) != null) {
                        PictureHolderView.elements.get(3).recycle();
                        PictureHolderView.elements.set(3, null);
                    }
                    Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                        public void onLoadCleared(Drawable drawable) {
                        }

                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            PictureHolderView.elements.set(3, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                            DollMakerActivity.customView.invalidate();
                        }
                    });
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_MOUNT) {
                    if (PictureHolderView.elements.get(4) != null) {
                        PictureHolderView.elements.get(4).recycle();
                        PictureHolderView.elements.set(4, null);
                    }
                    Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                        public void onLoadCleared(Drawable drawable) {
                        }

                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            PictureHolderView.elements.set(4, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                            DollMakerActivity.customView.invalidate();
                        }
                    });
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_SOCKS) {
                    if (PictureHolderView.elements.get(5) != null) {
                        PictureHolderView.elements.get(5).recycle();
                        PictureHolderView.elements.set(5, null);
                    }
                    // Item 0 is the none choice: the slot, already cleared above, is set to null
                    // again and the view is redrawn at once, because no Glide callback will do it.
                    // Example: tapping the first thumbnail while FLAG_SOCKS is set leaves slot 5
                    // empty and the sound still plays.
                    if (i == 0) {
                        PictureHolderView.elements.set(5, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(5, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_SHOES) {
                    if (PictureHolderView.elements.get(8) != null) {
                        PictureHolderView.elements.get(8).recycle();
                        PictureHolderView.elements.set(8, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(8, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(8, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_JEANS) {
                    if (PictureHolderView.elements.get(7) != null) {
                        PictureHolderView.elements.get(7).recycle();
                        PictureHolderView.elements.set(7, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(7, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(7, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                        // A real item here also empties slot 9, the slot the FLAG_DRESS branch
                        // fills, so the two are not held at once. This runs right after the load
                        // starts, but the load is asynchronous, so slot 9 is already null when the
                        // callback stores slot 7; item 0 leaves slot 9 untouched.
                        if (PictureHolderView.elements.get(9) != null) {
                            PictureHolderView.elements.get(9).recycle();
                            PictureHolderView.elements.set(9, null);
                        }
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_SKIRT) {
                    if (PictureHolderView.elements.get(7) != null) {
                        PictureHolderView.elements.get(7).recycle();
                        PictureHolderView.elements.set(7, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(7, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(7, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                        // Same rule as in the jeans branch: a real skirt item empties the dress
                        // slot 9.
                        if (PictureHolderView.elements.get(9) != null) {
                            PictureHolderView.elements.get(9).recycle();
                            PictureHolderView.elements.set(9, null);
                        }
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_T_SHIRT) {
                    if (PictureHolderView.elements.get(6) != null) {
                        PictureHolderView.elements.get(6).recycle();
                        PictureHolderView.elements.set(6, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(6, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(6, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                        // Same rule again: a real t-shirt item empties slot 9, while item 0
                        // removes only the t-shirt itself.
                        if (PictureHolderView.elements.get(9) != null) {
                            PictureHolderView.elements.get(9).recycle();
                            PictureHolderView.elements.set(9, null);
                        }
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_DRESS) {
                    if (PictureHolderView.elements.get(9) != null) {
                        PictureHolderView.elements.get(9).recycle();
                        PictureHolderView.elements.set(9, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(9, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(9, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                        // The reverse of the rule in the jeans, skirt and t-shirt branches: a real
                        // dress item empties slots 6 and 7. Example: with a t-shirt in slot 6 and
                        // jeans in slot 7, tapping dress item 3 starts loading item 3 into slot 9
                        // and recycles both other bitmaps before the load finishes.
                        if (PictureHolderView.elements.get(6) != null) {
                            PictureHolderView.elements.get(6).recycle();
                            PictureHolderView.elements.set(6, null);
                        }
                        if (PictureHolderView.elements.get(7) != null) {
                            PictureHolderView.elements.get(7).recycle();
                            PictureHolderView.elements.set(7, null);
                        }
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_JACKET) {
                    if (PictureHolderView.elements.get(10) != null) {
                        PictureHolderView.elements.get(10).recycle();
                        PictureHolderView.elements.set(10, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(10, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(10, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_HAIR) {
                    if (PictureHolderView.elements.get(11) != null) {
                        PictureHolderView.elements.get(11).recycle();
                        PictureHolderView.elements.set(11, null);
                    }
                    Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(11, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_ACCESSORIES) {
                    if (PictureHolderView.elements.get(12) != null) {
                        PictureHolderView.elements.get(12).recycle();
                        PictureHolderView.elements.set(12, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(12, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(12, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_PET) {
                    if (PictureHolderView.elements.get(13) != null) {
                        PictureHolderView.elements.get(13).recycle();
                        PictureHolderView.elements.set(13, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(13, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(13, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                } else if (DollMakerActivity.FLAG_HELLO) {
                    if (PictureHolderView.elements.get(14) != null) {
                        PictureHolderView.elements.get(14).recycle();
                        PictureHolderView.elements.set(14, null);
                    }
                    if (i == 0) {
                        PictureHolderView.elements.set(14, null);
                        DollMakerActivity.customView.invalidate();
                    } else {
                        Glide.with(RecViewAdapter.this.mContext).load(RecViewAdapter.this.mContext.getResources().getIdentifier(RecViewAdapter.this.images.get(i).substring(2), "drawable", RecViewAdapter.this.mContext.getPackageName())).into(new CustomTarget<Drawable>() {
                            public void onLoadCleared(Drawable drawable) {
                            }

                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                PictureHolderView.elements.set(14, Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                                DollMakerActivity.customView.invalidate();
                            }
                        });
                    }
                    if (DollMakerActivity.mediaPlayer != null) {
                        DollMakerActivity.mediaPlayer.start();
                    }
                }
            }
        });
    }

    /**
     * Returns a count from DollMakerActivity for the first true flag, so only that many leading
     * entries of images are shown. Flags are read on every call, so the count follows a flag
     * change only when RecyclerView asks again, for example after a notify call. Here FLAG_MOUNT
     * is tested before FLAG_EYEBROWS, the reverse of the click handler's order.
     */
    @Override
    public int getItemCount() {
        if (DollMakerActivity.FLAG_BACKGROUND) {
            // Some categories return an unlocked field and others a count field; either value must
            // not exceed images.size(), or onBindViewHolder throws IndexOutOfBoundsException on
            // images.get(i).
            return DollMakerActivity.bg_unlocked;
        }
        if (DollMakerActivity.FLAG_SKIN) {
            return DollMakerActivity.skin_count;
        }
        if (DollMakerActivity.FLAG_EYES) {
            return DollMakerActivity.eyes_unlocked;
        }
        if (DollMakerActivity.FLAG_MOUNT) {
            return DollMakerActivity.mouth_unlocked;
        }
        if (DollMakerActivity.FLAG_EYEBROWS) {
            return DollMakerActivity.eyebrows_count;
        }
        if (DollMakerActivity.FLAG_SOCKS) {
            return DollMakerActivity.socks_count;
        }
        if (DollMakerActivity.FLAG_SHOES) {
            return DollMakerActivity.shoes_count;
        }
        if (DollMakerActivity.FLAG_JEANS) {
            return DollMakerActivity.pants_unlocked;
        }
        if (DollMakerActivity.FLAG_SKIRT) {
            return DollMakerActivity.skirt_unlocked;
        }
        if (DollMakerActivity.FLAG_T_SHIRT) {
            return DollMakerActivity.shirt_unlocked;
        }
        if (DollMakerActivity.FLAG_DRESS) {
            return DollMakerActivity.dress_unlocked;
        }
        if (DollMakerActivity.FLAG_JACKET) {
            return DollMakerActivity.jacket_unlocked;
        }
        if (DollMakerActivity.FLAG_HAIR) {
            return DollMakerActivity.hair_unlocked;
        }
        if (DollMakerActivity.FLAG_ACCESSORIES) {
            return DollMakerActivity.accessories_unlocked;
        }
        if (DollMakerActivity.FLAG_PET) {
            return DollMakerActivity.pet_unlocked;
        }
        if (DollMakerActivity.FLAG_HELLO) {
            return DollMakerActivity.hello_unlocked;
        }
        // With no category flag set the list is empty, so nothing is bound and no tap can write a
        // slot.
        return 0;
    }

    /**
     * Looks up the thumbnail view and its container once per inflated item, so each bind reuses
     * them instead of searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        /**
         * Receives the click listener instead of image, so a tap anywhere in the item's container
         * selects it.
         */
        RelativeLayout image_lay;

        public ViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image);
            this.image_lay = view.findViewById(R.id.imageLay);
        }
    }
}
