/*
 * Lets the user pick either the toolbox background color or the icon color, chosen by the
 * CHANGE_COLOR_TYPE extra. onCreate seeds the picker's old center color, the opacity bar and the
 * preview text with the saved values for that target. It then links the SV and opacity bars to the
 * picker and registers this activity and the button listeners. Saving and resetting are left to
 * the two button listener classes.
 */
package com.sollazo.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import holocolorpicker.ColorPicker;
import holocolorpicker.OpacityBar;
import holocolorpicker.SVBar;
import utils.Prefs;

public class ColorPickerActivity extends AppCompatActivity implements holocolorpicker.a_2
{
    ColorPicker colorPicker;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private Button changeColorButton;
    private Button resetColorButton;
    TextView previewText;
    Prefs prefs;
    /**
     * 0 (also the default when the extra is missing) means the background color; any other value
     * means the icon color.
     */
    int changeColorType;

    /**
     * Must run before the prefs reads in onCreate, since every color and opacity choice there
     * branches on changeColorType.
     */
    private void loadChangeColorType(){
        Intent intent = getIntent();
        changeColorType =  intent.getIntExtra("CHANGE_COLOR_TYPE",0);
    }

    /**
     * Paints the preview text with the color it is given, so the preview follows whatever color
     * reaches this callback.
     */
    @Override
    public void b(int color) {
        previewText.setTextColor(color);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        loadChangeColorType();
        prefs = new Prefs(this);

        colorPicker = (ColorPicker) findViewById(R.id.picker);
        if(changeColorType == 0){
            colorPicker.setOldCenterColor(prefs.getBackgroundColor());
        }else {
            colorPicker.setOldCenterColor(prefs.getIconColor());
        }

        svBar = (SVBar) findViewById(R.id.svbar);
        opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
        if(changeColorType == 0){
            opacityBar.setOpacity(prefs.getBackgroundOpacity());
        }else {
            opacityBar.setOpacity(prefs.getIconOpacity());
        }
        opacityBar.a(new OpacityChangeListener(this));
        changeColorButton = (Button)findViewById(R.id.btnChangeColor);
        resetColorButton = (Button) findViewById(R.id.btnResetDefault);
        previewText = (TextView) findViewById(R.id.textView1);
        // The preview starts with the saved color of whichever one is being edited.
        previewText.setTextColor(changeColorType == 0 ? prefs.getBackgroundColor() : prefs.getIconColor());

        // Linking the bars to the picker is what makes saturation, value and opacity changes feed
        // into the picked color.
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.a(this);
        changeColorButton.setOnClickListener(new ChangeColorClickListener(this));
        resetColorButton.setOnClickListener(new ResetColorClickListener(this));
    }
}
