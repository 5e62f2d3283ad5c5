/*
 * Lets the user type a text and pick one of the asset fonts that FontProvider lists. Done turns
 * the text into a bitmap of exactly the text's measured width and line height. The bitmap and the
 * chosen font name are left in static HelperClass fields for the caller to read once the result
 * arrives. A blank text gets a toast, and the activity stays open.
 */
package com.selvaria.wildlifephotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaria.wildlifephotoframes.ui.adapter.FontsAdapter;
import com.selvaria.wildlifephotoframes.utils.FontProvider;
import com.selvaria.wildlifephotoframes.utils.HelperClass;

import java.util.List;

/**
 * Writes a text in a chosen font and hands it to the editor as a bitmap in HelperClass.viewCapture,
 * answering with result code 150.
 */
public class ActivityText extends AppCompatActivity {

    private EditText mEditText;
    private FontProvider mFontProvider;
    /**
     * Name last passed to selectFont. Done copies it into HelperClass.TextSelectedFont.
     */
    private String mSelectedFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        mEditText = findViewById(R.id.et_text);

        mFontProvider = new FontProvider(getResources());
        final List<String> fontNames = mFontProvider.getFontNames();
        ListView fontList = findViewById(R.id.lv_fonts);
        // The adapter gets the provider so each row can show its font.
        fontList.setAdapter(new FontsAdapter(this, fontNames, mFontProvider));
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFont(fontNames.get(position));
            }
        });
        // The first font stays chosen until another is tapped.
        selectFont(fontNames.get(0));

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
    }

    /**
     * The field itself shows the text in the chosen font.
     */
    private void selectFont(String name) {
        mSelectedFont = name;
        mEditText.setTypeface(mFontProvider.getTypeface(name));
    }

    private void onDone() {
        String text = mEditText.getText().toString();
        // Because of trim, text made only of spaces or line breaks is refused too.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please write a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is drawn as the field shows it: its font, size and colour.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(mEditText.getTypeface());
        paint.setTextSize(mEditText.getTextSize());
        paint.setColor(mEditText.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance, rounded up. Height is descent minus ascent, and ascent is
        // negative. For ascent -30 and descent 8 the bitmap is 38 pixels tall.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The baseline goes at -ascent, 30 pixels down in that example. Tall glyphs then reach the
        // top row and descenders end at the bottom.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);

        // Both fields are set before finish, so they are in place when the caller handles result
        // code 150.
        HelperClass.viewCapture = bitmap;
        HelperClass.TextSelectedFont = mSelectedFont;
        setResult(150);
        finish();
    }
}
