/*
 * Holds one product's data as fifteen String fields, each with a plain getter and setter and no
 * validation or conversion. Even price is kept as text, so any parsing happens in the code that
 * reads it. Unset fields are null.
 */
package com.talratra.print.label.entity;

/**
 * A product whose fields a QR label can show.
 */
public class ProduceContent {

    private String id;
    private String name;
    /**
     * code is a String, so leading zeros in a product code are kept.
     */
    private String code;
    private String brand;
    private String address;
    private String unit;
    private String specs;
    private String grade;
    private String factory;
    private String yuan;
    /**
     * price is a String, so comparing or summing prices needs parsing, and values such as "5" and
     * "5.0" differ as text.
     */
    private String price;
    private String contact;
    /**
     * images is one String rather than a list, and this class does no splitting of it.
     */
    private String images;
    /**
     * url and producturl are two separate fields, and no code here derives one from the other.
     */
    private String url;
    private String producturl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getYuan() {
        return yuan;
    }

    public void setYuan(String yuan) {
        this.yuan = yuan;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProducturl() {
        return producturl;
    }

    public void setProducturl(String producturl) {
        this.producturl = producturl;
    }
}
