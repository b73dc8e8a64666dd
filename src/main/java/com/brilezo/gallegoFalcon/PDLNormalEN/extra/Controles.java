/*
 * Binds Main's tool, size, sound and 32 colour widgets and keeps the selected tool and colour.
 * Every click and seek-bar change goes through event, which updates the tool switches and
 * selectedTool and then forwards the id to main.control. A colour click sets selectedColor, marks
 * one switch, tints the pen and filler, and is reported under the buttonBlack id. The setters let
 * Main restore saved state through the same path.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.extra;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.SeekBar;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;
import com.brilezo.gallegoFalcon.PDLNormalEN.UI.Switch;
import com.brilezo.gallegoFalcon.PDLNormalEN.activity.Main;

public class Controles {
    private final AppCompatSeekBar sizer;
    private final Switch pen;
    private final Switch eraser;
    private final Switch filler;
    private final Switch sound;
    private final AppCompatTextView viewSize;
    private final Switch[] botones;
    private final Main main;
    /**
     * Tool codes set by event are 0 for eraser, 1 for pen and 3 for filler.
     */
    private int selectedTool = 1;
    /**
     * Index into Colors.COLORS and botones, 0 to 31.
     */
    private int selectedColor = 0;

    public Controles(Main main) {
        this.main = main;
        ControlClickListener clickListener = new ControlClickListener();

        eraser = main.findViewById(R.id.buttonEraser);
        eraser.setOnClickListener(clickListener);
        pen = main.findViewById(R.id.buttonPen);
        pen.setOnClickListener(clickListener);
        filler = main.findViewById(R.id.buttonFiller);
        filler.setOnClickListener(clickListener);
        // Share, save and clear keep no field; their ids pass through event unchanged to
        // main.control.
        main.findViewById(R.id.buttonShare).setOnClickListener(clickListener);
        main.findViewById(R.id.buttonSave).setOnClickListener(clickListener);
        main.findViewById(R.id.buttonClear).setOnClickListener(clickListener);
        // No listener is attached here; the sound state is only read through isSound and set
        // through setSound.
        sound = main.findViewById(R.id.buttonSound);


        sizer = main.findViewById(R.id.sizer);
        // Progress 9 means width 10. It is set before the listener is attached, so this change is
        // neither reported nor shown in viewSize.
        sizer.setProgress(9);
        sizer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on user drags and on programmatic setProgress alike.
                event(R.id.sizer);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        viewSize = main.findViewById(R.id.viewSize);

        // Index order matches Colors.COLORS, so botones[i] is the button for colour i.
        botones = new Switch[32];
        botones[0] = main.findViewById(R.id.buttonBlack);
        botones[1] = main.findViewById(R.id.buttonWhite);
        botones[2] = main.findViewById(R.id.buttonRed);
        botones[3] = main.findViewById(R.id.buttonBlue);
        botones[4] = main.findViewById(R.id.buttonGreen);
        botones[5] = main.findViewById(R.id.buttonYellow);
        botones[6] = main.findViewById(R.id.buttonBrown);
        botones[7] = main.findViewById(R.id.buttonGray);
        botones[8] = main.findViewById(R.id.buttonOrange);
        botones[9] = main.findViewById(R.id.buttonPink);
        botones[10] = main.findViewById(R.id.buttonFuchsia);
        botones[11] = main.findViewById(R.id.buttonViolet);
        botones[12] = main.findViewById(R.id.buttonMagenta);
        botones[13] = main.findViewById(R.id.buttonGold);
        botones[14] = main.findViewById(R.id.buttonSilver);
        botones[15] = main.findViewById(R.id.buttonAqua);
        botones[16] = main.findViewById(R.id.buttonChocolate);
        botones[17] = main.findViewById(R.id.buttonCoral);
        botones[18] = main.findViewById(R.id.buttonCyan);
        botones[19] = main.findViewById(R.id.buttonIndigo);
        botones[20] = main.findViewById(R.id.buttonBeige);
        botones[21] = main.findViewById(R.id.buttonKhaki);
        botones[22] = main.findViewById(R.id.buttonLavender);
        botones[23] = main.findViewById(R.id.buttonMaroon);
        botones[24] = main.findViewById(R.id.buttonNavy);
        botones[25] = main.findViewById(R.id.buttonOlive);
        botones[26] = main.findViewById(R.id.buttonPurple);
        botones[27] = main.findViewById(R.id.buttonLime);
        botones[28] = main.findViewById(R.id.buttonSalmon);
        botones[29] = main.findViewById(R.id.buttonTeal);
        botones[30] = main.findViewById(R.id.buttonTurquoise);
        botones[31] = main.findViewById(R.id.buttonSienna);

        ColorClickListener colorClickListener = new ColorClickListener();
        for (Switch b : botones) {
            b.setOnClickListener(colorClickListener);
        }
    }

    private class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            event(view.getId());
        }
    }

    private class ColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The clicked view is matched by identity to find its colour index; a view not in the
            // array leaves selectedColor unchanged.
            for (int i = 0; i < botones.length; i++) {
                if (view == botones[i]) {
                    setSelectedColor(i);
                    break;
                }
            }
            // The id does not say which colour was picked; the choice is only available through
            // getSelectedColor.
            event(R.id.buttonBlack);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * There is no range check: an index outside 0 to 31 leaves every switch off and then makes
     * setBackground throw.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        for (int i = 0; i < botones.length; i++) {
            if (i != this.selectedColor) {
                botones[i].setActual(0);
            } else {
                botones[i].setActual(1);
            }
        }
        setBackground();
    }

    public int getSelectedTool() {
        return selectedTool;
    }

    /**
     * An unknown code such as 2 is ignored; selectedTool changes only inside event.
     */
    public void setSelectedTool(int selectedTool) {
        if (selectedTool == 0) {
            event(R.id.buttonEraser);
        } else if (selectedTool == 1) {
            event(R.id.buttonPen);
        } else if (selectedTool == 3) {
            event(R.id.buttonFiller);
        }
    }

    public int getWidth() {
        // Progress 0 to max maps to width 1 to max+1; for example, 9 gives 10.
        return sizer.getProgress() + 1;
    }

    public void setWidth(int width) {
        // For example, width 10 sets progress 9. event is called directly because setProgress with
        // an unchanged value does not fire the listener; when the value does change, event runs
        // twice.
        sizer.setProgress(width - 1);
        event(R.id.sizer);
    }

    public boolean isSound() {
        return sound.getActual() == 1;
    }

    public void setSound(boolean siono) {
        if (siono) {
            sound.setActual(1);
        } else {
            sound.setActual(0);
        }
    }

    /**
     * The pen and filler buttons show the current colour as their background.
     */
    private void setBackground() {
        pen.setBackgroundColor(Colors.COLORS[selectedColor]);
        filler.setBackgroundColor(Colors.COLORS[selectedColor]);
    }

    private void event(int id) {
        if (id == R.id.buttonEraser) {
            eraser.setActual(1);
            pen.setActual(0);
            filler.setActual(0);
            selectedTool = 0;
        } else if (id == R.id.buttonPen) {
            eraser.setActual(0);
            pen.setActual(1);
            filler.setActual(0);
            selectedTool = 1;
        } else if (id == R.id.buttonFiller) {
            eraser.setActual(0);
            pen.setActual(0);
            filler.setActual(1);
            selectedTool = 3;
        } else if (id == R.id.sizer) {
            // For example, progress 9 is shown as "10px".
            viewSize.setText((sizer.getProgress() + 1) + "px");
        }
        // Every id, including colours, share, save and clear, reaches main.control after the local
        // state is updated.
        main.control(id);
    }
}
