/*
 * Declares the sharedGroups Room table through an entity with no fields.
 */
package app.store.group;

import androidx.room.Entity;

@Entity(tableName = "sharedGroups")
public class SharedGroup {
}
