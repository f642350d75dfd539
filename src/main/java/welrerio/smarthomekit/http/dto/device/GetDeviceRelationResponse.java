/*
 * Holds two lists, group and sig, exposed through getters only. Each list entry carries an id and
 * a list of Children ids.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;
import java.util.List;

public class GetDeviceRelationResponse implements Serializable {

    public List<Group> group;
    public List<Sig> sig;

    public List<Group> getGroup() {
        return group;
    }

    public List<Sig> getSig() {
        return sig;
    }

    /**
     * Group and Sig share the same two fields but are separate types, so a List<Group> cannot be
     * passed where a List<Sig> is expected.
     */
    public class Group implements Serializable {

        public List<Children> children;
        public long id;

    }

    public class Sig implements Serializable {

        public List<Children> children;
        public long id;

    }

    public class Children implements Serializable {

        public long id;
    }
}
