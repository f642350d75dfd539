/*
 * One product-picker entry, filled by DeviceAddViewModel.parseProduct.
 */
package app.activation.model;

import welrerio.smartapp.device.add.data.ProductEnum;

public class ProductItem {
    public String name;
    public int icon;
    public ProductEnum product;
}
