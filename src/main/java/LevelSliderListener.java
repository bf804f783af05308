/*
 * Keeps a preview form's volume in step with its gauge: each gauge change sets the volume
 * control's level from the gauge value, then relabels the gauge with the level the control reports
 * back.
 */
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

final class LevelSliderListener implements ItemStateListener {

    private PreviewForm form;

    LevelSliderListener(PreviewForm form) {
        this.form = form;
    }

    public final void itemStateChanged(Item item) {
        PreviewForm.getVolumeControl(form).setLevel(PreviewForm.getVolumeGauge(form).getValue());
        PreviewForm.getVolumeGauge(form).setLabel(Strings.volume() + " : " + PreviewForm.getVolumeControl(form).getLevel());
    }
}
