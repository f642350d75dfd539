package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;

/**
 * 房间排序结果：按请求顺序返回的房间
 */
public class SortRoomResponse implements Serializable {
    public int displayOrder;
    public long id;
    public String name;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
