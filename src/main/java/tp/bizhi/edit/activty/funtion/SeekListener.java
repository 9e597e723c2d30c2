/*
 * A seek bar listener whose callbacks all do nothing; GifActivity reads the bar's progress
 * directly whenever it needs the frame delay.
 */
package tp.bizhi.edit.activty.funtion;

import android.widget.SeekBar;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    SeekListener() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
