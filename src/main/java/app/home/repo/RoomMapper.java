/*
 * A Kotlin function object that turns a stored Room into a GroupItem, putting display order in
 * type, name in title and room id in groupId.
 */
package app.home.repo;

import app.home.model2.GroupItem;
import app.store.home.Room;

import kotlin.jvm.functions.Function1;

public final class RoomMapper implements Function1 {
   public static final RoomMapper INSTANCE = new RoomMapper();


   @Override
   public final Object invoke(Object value) {
      Room room = (Room) value;
      GroupItem item = new GroupItem();
      item.type = room.displayOrder;
      item.title = room.name;
      item.groupId = room.roomId;
      return item;
   }

   private RoomMapper() {
   }
}
