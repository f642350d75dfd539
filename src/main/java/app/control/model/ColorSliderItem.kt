/*
 * Holds one colour slider entry whose colour and label are observable fields that refresh
 * recomputes from hue and saturation.
 */
package app.control.model

import androidx.databinding.ObservableField
import wifi.util.ColorUtils

//进度条的颜色元素信息
class ColorSliderItem : IndexedDisplayItem
{
    var colorField = ObservableField<Int>(0);
    var labelField = ObservableField<String>("");
    override val index:Int;
    var hue:Float;
    var saturation:Float;
    constructor(index:Int,hue:Float,saturation:Float):super(){
        this.index = index;
        this.hue = hue;
        this.saturation = saturation;
        refresh();
    }

    override val label:ObservableField<String> get() = labelField;

    override val colorValue:ObservableField<Int> get() = colorField;

    // A negative hue or saturation gives colour 0 and the DIY label. Otherwise the label is
    // saturation times 100 rounded half to even, so 0.456 gives 46% and 0.125 gives 12%. Changing
    // hue or saturation requires another refresh call.
    fun refresh():Unit{
        if(hue<0 || saturation<0) {
            colorField.set(0);
            labelField.set("DIY");
        }
        else{
            colorField.set(ColorUtils.colorTemperatureToColor(hue));
            labelField.set("${Math.rint((100f * saturation).toDouble()).toFloat().toInt()}"+"%");
        }
    }
}
