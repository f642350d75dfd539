// Stand-in for the Telink SIG mesh SDK's node record (no registry serves that SDK): the provisioned
// node that SigActivatedDeviceBean carries; the app reads none of its members.
package com.telink.sig.mesh.model;

import java.io.Serializable;

public class NodeInfo implements Serializable {
}
