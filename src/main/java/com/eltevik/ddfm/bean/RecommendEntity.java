/*
 * Groups the lists behind a recommendation screen: banners held in lunbo, ads, menu entries,
 * modules and news. Two getter/setter pairs, AdBeans and StaticAd, read and write the same adBeans
 * field, so a value set through one name is seen through the other. No list is copied or checked,
 * and any list never set stays null. MenuBean holds one menu entry's id, name, icon, order number,
 * type codes, timestamps and an extra string.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class RecommendEntity {
  private List<BannerBean> lunbo;
  /**
   * The only storage behind both getAdBeans/setAdBeans and getStaticAd/setStaticAd.
   */
  private List<ADBean> adBeans;
  private List<MenuBean> menu;
  private List<ModuleBean> module;
  private List<NewsEntity> news;
  public List<ADBean> getAdBeans() {
    return adBeans;
  }

  public void setAdBeans(List<ADBean> adBeans) {
    this.adBeans = adBeans;
  }

  public List<NewsEntity> getNews() {
    return news;
  }

  public void setNews(List<NewsEntity> news) {
    this.news = news;
  }



  public List<BannerBean> getLunbo() {
    return lunbo;
  }

  public void setLunbo(List<BannerBean> lunbo) {
    this.lunbo = lunbo;
  }

  /**
   * Alias for getAdBeans: after setStaticAd(x), getAdBeans() returns the same x.
   */
  public List<ADBean> getStaticAd() {
    return adBeans;
  }

  public void setStaticAd(List<ADBean> adBeans) {
    this.adBeans = adBeans;
  }

  public List<MenuBean> getMenu() {
    return menu;
  }

  public void setMenu(List<MenuBean> menu) {
    this.menu = menu;
  }

  public List<ModuleBean> getModule() {
    return module;
  }

  public void setModule(List<ModuleBean> module) {
    this.module = module;
  }

  @Override
  public String toString() {
    return "RecommendEntity{" +
        "lunbo=" + lunbo +
        ", adBeans=" + adBeans +
        ", menu=" + menu +
        ", module=" + module +
        ", news=" + news +
        '}';
  }

  /**
   * Plain menu entry data; fields start as null strings and zero numbers until their setters fill
   * them.
   */
  public static class MenuBean {

    private String fId;
    private String fName;
    private String fIcon;
    private int fOrderNo;
    private int fType;
    private long fCrdate;
    private long fChdate;
    private int fCtype;
    private String fExtObj;

    public String getFId() {
      return fId;
    }

    public void setFId(String fId) {
      this.fId = fId;
    }

    public String getFName() {
      return fName;
    }

    public void setFName(String fName) {
      this.fName = fName;
    }

    public String getFIcon() {
      return fIcon;
    }

    public void setFIcon(String fIcon) {
      this.fIcon = fIcon;
    }

    public int getFOrderNo() {
      return fOrderNo;
    }

    public void setFOrderNo(int fOrderNo) {
      this.fOrderNo = fOrderNo;
    }

    public int getFType() {
      return fType;
    }

    public void setFType(int fType) {
      this.fType = fType;
    }

    public long getFCrdate() {
      return fCrdate;
    }

    public void setFCrdate(long fCrdate) {
      this.fCrdate = fCrdate;
    }

    public long getFChdate() {
      return fChdate;
    }

    public void setFChdate(long fChdate) {
      this.fChdate = fChdate;
    }

    public int getFCtype() {
      return fCtype;
    }

    public void setFCtype(int fCtype) {
      this.fCtype = fCtype;
    }

    public String getFExtObj() {
      return fExtObj;
    }

    public void setFExtObj(String fExtObj) {
      this.fExtObj = fExtObj;
    }

    public MenuBean() {

    }

    @Override
    public String toString() {
      return "MenuBean{" +
          "fId='" + fId + '\'' +
          ", fName='" + fName + '\'' +
          ", fIcon='" + fIcon + '\'' +
          ", fOrderNo=" + fOrderNo +
          ", fType=" + fType +
          ", fCrdate=" + fCrdate +
          ", fChdate=" + fChdate +
          ", fCtype=" + fCtype +
          ", fExtObj='" + fExtObj + '\'' +
          '}';
    }
  }
}
