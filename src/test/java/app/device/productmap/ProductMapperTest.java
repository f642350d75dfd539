package app.device.productmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.data.ProductEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

/** The app/device product map: product id and transport to the product type, its icon and entity. */
public class ProductMapperTest {

    @Test
    public void productIdsMapByTransport() {
        assertEquals(ProductEnum.WIIF_BULB, ProductMapper.resolveProduct(0x44, EntityTypeEnum.TCP_WIFI));
        assertEquals(ProductEnum.WIIF_CONTROL, ProductMapper.resolveProduct(0x33, EntityTypeEnum.TCP_WIFI));
        assertEquals(ProductEnum.WIIF_SOCK, ProductMapper.resolveProduct(151, EntityTypeEnum.TCP_WIFI));
        // The same id means another product over the mesh.
        assertEquals(ProductEnum.BT_MESH_CONTROL, ProductMapper.resolveProduct(0x33, EntityTypeEnum.PVT_MESH_DEVICE));
        assertEquals(ProductEnum.BT_MESH_SENSE, ProductMapper.resolveProduct(9, EntityTypeEnum.PVT_MESH_DEVICE));
        assertEquals(ProductEnum.BT_MESH_BULB, ProductMapper.resolveProduct(24, EntityTypeEnum.PVT_MESH_DEVICE));
        // Unknown ids and transports without a map give no product.
        assertNull(ProductMapper.resolveProduct(250, EntityTypeEnum.TCP_WIFI));
        assertNull(ProductMapper.resolveProduct(0x44, EntityTypeEnum.BLE));
        // Each product carries its icon and entity type.
        assertEquals(R.drawable.ic_light_bulb, ProductEnum.WIIF_BULB.getIcon());
        assertEquals(EntityTypeEnum.TCP_WIFI.value, ProductEnum.WIIF_BULB.getEntityType());
        assertEquals(EntityTypeEnum.PVT_MESH_DEVICE.value, ProductEnum.BT_MESH_BULB.getEntityType());
    }
}
