/*
 * Shows a modal progress dialog with a looping frame animation and a tip line on a transparent
 * window. The tip is stored by setProgressTip and written to the view on each show, so it must be
 * set before show. The animation starts on show and stops on dismiss.
 */
package com.selvobex.xietong.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.selvobex.xietong.R;

public class DialogProgress extends AlertDialog{
    ImageSwitcher imageSwitcher;
    TextView tv_progressTitle;
    String tip;
    AnimationDrawable anim;
    private Handler handler = new Handler();
    public DialogProgress(Context context) {
        super(context);
    }

    public DialogProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_progress_layout);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher);
        tv_progressTitle = (TextView) findViewById(R.id.text_progressTitle);

         // The frame animation comes from the switcher's background, which the layout must supply
         // as an AnimationDrawable for this cast to work.
         anim = (AnimationDrawable) imageSwitcher.getBackground();


    }

    public void setProgressTip(String tipStr){
        tip = tipStr;
    }

    @Override
    public void show() {
        // Showing the dialog for the first time runs onCreate, so the views and animation exist
        // before the tip is set below.
        super.show();

        tv_progressTitle.setText(tip);
        if (anim != null) {
            anim.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (anim != null)
            anim.stop();
    }
}
