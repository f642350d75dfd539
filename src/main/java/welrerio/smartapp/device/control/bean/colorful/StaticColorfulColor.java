/*
 * Represents one color stop of a multicolor effect: an index that links it to the next stop, an
 * int color, and a position on the 0 to 100 scale used by StaticColorful. It parcels its three
 * ints in the order index, color, position, and the Parcel constructor reads them back in that
 * same order.
 */
package welrerio.smartapp.device.control.bean.colorful;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 静态彩光模式下 颜色的基础类
 *
 */
@Keep
public class StaticColorfulColor implements Parcelable {
   /**
    * StaticColorful finds the following stop by index + 1, so the stops in one list should carry
    * consecutive indexes.
    */
   public int index;

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.index);
      dest.writeInt(this.color);
      dest.writeInt(this.position);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * 颜色值
    */
   public int color;
   /**
    * 所在的位置
    */
   public int position;

   public StaticColorfulColor(int index, int color, int position) {
      this.index = index;
      this.color = color;
      this.position = position;
   }

   public int getColor() {
      return color;
   }

   public int getIndex() {
      return index;
   }

   public int getPosition() {
      return position;
   }

   public void setColor(int color) {
      this.color = color;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   @Override
   public String toString() {
      return "StaticColorfulColor{" +
              "index=" + index +
              ", color=" + color +
              ", position=" + position +
              '}';
   }

   /**
    * Must read in the same order writeToParcel writes, or color and position swap roles.
    */
   public StaticColorfulColor(Parcel in) {
      this.index = in.readInt();
      this.color = in.readInt();
      this.position = in.readInt();
   }

   public static final Parcelable.Creator<StaticColorfulColor> CREATOR = new Parcelable.Creator<StaticColorfulColor>() {

      @Override
      public StaticColorfulColor createFromParcel(Parcel source) {
         return new StaticColorfulColor(source);
      }

      @Override
      public StaticColorfulColor[] newArray(int size) {
         return new StaticColorfulColor[size];
      }
   };

   /**
    * Leaves index, color and position at 0.
    */
   public StaticColorfulColor() {
   }
}
