package com.selvaria.wildlifephotoframes.view;

import android.content.Context;

/**
 * A text sticker: the text drawn into a bitmap, moved, scaled, rotated and deleted as an image
 * sticker is, and reported to its own listener.
 */
public class TextStickerView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(TextStickerView stickerView);

        void onTop(TextStickerView stickerView);
    }

    public TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        // The parent holds only this wrapper, which reports this view typed as TextStickerView.
        // Setting the parent's listener afterwards replaces it.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit(TextStickerView.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop(TextStickerView.this);
            }
        });
    }
}
