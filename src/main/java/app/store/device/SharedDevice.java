/*
 * Declares the sharedDevices Room table through an entity with no fields.
 */
package app.store.device;

import androidx.room.Entity;

@Entity(tableName = "sharedDevices")
public class SharedDevice {
}
