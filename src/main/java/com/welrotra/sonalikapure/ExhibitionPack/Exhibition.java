/*
 * Holds one exhibition item: name, image address, category, two price strings and a description,
 * all fixed at construction. The grid uses the name and image, and ExhibitionActivity passes every
 * field on to the detail screen.
 */
package com.welrotra.sonalikapure.ExhibitionPack;

public class Exhibition {

    private String name;

    private String image;
    private String Iprice;
    private String price;
    private String cate;
    private String descripsion;



    /**
     * Arguments follow the order name, image, category, price, Iprice, description, which differs
     * from the field order. Callers must pass the two prices in this order or they end up swapped.
     */
    public Exhibition(String mName, String mImage, String  categories ,String mPrice,String mIprice,String mDescription ) {
        name = mName;
        image = mImage;
        cate = categories;
        price = mPrice;
        descripsion = mDescription;
        Iprice=mIprice;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCate() {
        return cate;
    }

    public String getPrice() {
        return price;
    }

    public String getDescripsion() {
        return descripsion;
    }


    public String getIprice() {
        return Iprice;
    }
}
