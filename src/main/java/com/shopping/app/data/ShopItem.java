/*
 * Holds one shop entry as six strings. The constructor sets them once and only the getters read
 * them back; there are no setters and no checks, so each field holds exactly what the caller
 * passed, null or empty included. LinksTest builds one with empty image, link and search fields to
 * save a favourite.
 */
package com.shopping.app.data;

/**
 * One shop row: its image, title, home link, search URL prefix, shop name and app package.
 */
public class ShopItem {

    private String imageUrl;
    private String title;
    private String linkUrl;
    private String searchUrl;
    private String shopName;
    private String packageName;

    public ShopItem(String imageUrl, String title, String linkUrl,
                    String searchUrl, String shopName, String packageName) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.linkUrl = linkUrl;
        this.searchUrl = searchUrl;
        this.shopName = shopName;
        this.packageName = packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPackageName() {
        return packageName;
    }
}
