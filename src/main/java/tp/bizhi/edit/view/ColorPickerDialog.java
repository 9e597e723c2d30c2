/*
 * Builds its own view in code: a preview block, then one SeekBar per channel, each holding one
 * byte of the packed ARGB int in color. Moving a bar rewrites only its byte and repaints the
 * preview. OK hands color to the listener; Cancel hands nothing. The title and the alpha choice
 * live in the arguments, and the colour in the saved state, so they survive the dialog being made
 * again.
 */
package tp.bizhi.edit.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Chooses a colour with red, green, blue (and, when asked, alpha) bars; OK hands it on. */
public class ColorPickerDialog extends DialogFragment {

    public interface OnColorPicked {
        void onColorPicked(int color);
    }

    private int color = Color.BLACK;
    private OnColorPicked listener;

    /** For the fragment manager, which makes the dialog again with its arguments. */
    public ColorPickerDialog() {
    }

    public ColorPickerDialog(String title, boolean showAlpha) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putBoolean("showAlpha", showAlpha);
        setArguments(arguments);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnColorPicked(OnColorPicked listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A restored colour wins over the one given by setColor.
        if (savedInstanceState != null) color = savedInstanceState.getInt("color", color);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(requireContext());
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        // Each shift picks a byte: 24 alpha, 16 red, 8 green, 0 blue. Without the alpha bar, the
        // starting colour's alpha byte stays as it is.
        int[] shifts = requireArguments().getBoolean("showAlpha") ? new int[]{24, 16, 8, 0} : new int[]{16, 8, 0};
        for (int shift : shifts) {
            SeekBar bar = new SeekBar(requireContext());
            bar.setMax(255);
            // For example, 0xFF3366CC with shift 8 gives 0x66, which is 102.
            bar.setProgress((color >>> shift) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Clears this bar's byte, then ORs in the progress, which is 0 to 255 and so
                    // fits the byte: setting green of 0xFF3366CC to 0x10 gives 0xFF3310CC.
                    color = (color & ~(0xFF << shift)) | (progress << shift);
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        return new AlertDialog.Builder(requireContext()).setTitle(requireArguments().getString("title")).setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) listener.onColorPicked(color);
                })
                .setNegativeButton("取消", null).create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the bars restart from the chosen colour when the dialog is made again, as after
        // a rotation.
        outState.putInt("color", color);
    }
}
