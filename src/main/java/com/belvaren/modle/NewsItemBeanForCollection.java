/*
 * Row type for a local table of collected items, mapped by xUtils' annotations. Each constructor
 * flattens a different source (NewsBean, ImgListBean, VideoDetailBean) into the same columns, tags
 * the source with a type code and keeps its images as a single string. The get...Bean methods
 * rebuild objects from a stored row: a NewsBean, a VideoItemBean, or a CollectionJsonBean that
 * wraps a CollectionDataBean. The constructors set type to "1" for news, "4" for news through the
 * two-argument constructor, "2" for image sets and "3" for videos.
 */
package com.belvaren.modle;

import android.text.TextUtils;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "newsitemco")
public class NewsItemBeanForCollection {

    /**
     * Marked as the row id through isId; no constructor sets it, so it stays 0 until something
     * assigns it.
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * Only set through setCollectionid; no constructor fills it.
     */
    @Column(name = "collectionid")
    private String collectionid;
    /**
     * Holds the source code set by the constructor. getNewsBean copies it into the NewsBean's
     * type, and getCollectionJsonBean puts it on the outer bean, while stype goes to the inner
     * data bean.
     */
    @Column(name = "type")
    private String type;
    /**
     * Kept apart from time. getCollectionJsonBean uses datetime as the data bean's update_time and
     * time as the outer bean's datetime.
     */
    @Column(name = "datetime")
    private String datetime;

    @Column(name = "colldataid")
    private String colldataid;
    @Column(name = "title")
    private String title;
    @Column(name = "time")
    private String time;
    /**
     * One string: a comma-joined list of subphotos for image sets, otherwise a single image.
     */
    @Column(name = "imgs")
    private String imgs;



    /**
     * Copies the NewsBean's own type for news, and is "4" for image sets and "3" for videos.
     */
    @Column(name = "stype")
    private String stype;

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    @Column(name = "copyfrom")
    private String copyfrom;

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getNewsflag() {
        return newsflag;
    }

    public void setNewsflag(String newsflag) {
        this.newsflag = newsflag;
    }

    @Column(name = "newsflag")
    private String newsflag;

    /**
     * No constructor sets it; it is filled only by setRtype or when a row is loaded.
     */
    @Column(name = "rtype")
    private String rtype;

    public NewsItemBeanForCollection() {
    }

    /**
     * Keeps only the first image; a null or empty array leaves imgs null.
     */
    public NewsItemBeanForCollection(NewsBean item) {
        this.colldataid = item.getNid();
        this.title = item.getTitle();
        this.type = "1";
        this.time = item.getUpdate_time();
        String[] imgsArray = item.getImgs();
        if (imgsArray != null && imgsArray.length > 0) {
            this.imgs = imgsArray[0];
        }
        this.copyfrom = item.getCopyfrom();
        this.newsflag = item.getNewsflag();
        this.stype = item.getType();
    }
    /**
     * Matches the one-argument constructor except that type is "4". The String argument is never
     * read and only selects this overload.
     */
    public NewsItemBeanForCollection(NewsBean item, String i) {
        this.colldataid = item.getNid();
        this.title = item.getTitle();
        this.type = "4";
        this.time = item.getUpdate_time();
        String[] imgsArray = item.getImgs();
        if (imgsArray != null && imgsArray.length > 0) {
            this.imgs = imgsArray[0];
        }
        this.copyfrom = item.getCopyfrom();
        this.newsflag = item.getNewsflag();
        this.stype = item.getType();
    }




    public NewsItemBeanForCollection(ImgListBean item) {
        this.colldataid = item.getPid();
        this.title = item.getTitle();
        this.type = "2";
        this.time = item.getCreate_time();
        // The list must be non-null, because size() is called on it without a check.
        List<ImageListSubBean> list = item.getSubphoto();
        StringBuilder builder = new StringBuilder();
        // Example: subphotos "a.jpg" and "b.jpg" build "a.jpg,b.jpg,", and the substring drops the
        // trailing comma to give "a.jpg,b.jpg". An empty list leaves imgs null and so never
        // reaches substring(0, -1).
        if (list.size() > 0) {
            for (ImageListSubBean bean : list) {
                builder.append(bean.getSubphoto()).append(",");
            }
            this.imgs = builder.substring(0, builder.length() - 1);
        }
        this.stype = "4";
    }

    public NewsItemBeanForCollection(VideoDetailBean item) {
        this.colldataid = item.getVid();
        this.title = item.getTitle();
        this.type = "3";
        this.time = item.getTime();
        // Only the video's main picture is kept.
        this.imgs = item.getMainpic();
        this.stype = "3";
    }

    public NewsBean getNewsBean() {
        NewsBean bean = new NewsBean();
        bean.setNid(this.colldataid);
        bean.setTitle(this.title);
        bean.setType(this.type);
        bean.setUpdate_time(this.time);
        // The whole imgs string, commas included, goes into slot 0 of a three-slot array; slots 1
        // and 2 stay null.
        if (this.imgs != null) {
            String[] imgs = new String[3];
            imgs[0] = (this.imgs);
            bean.setImgs(imgs);
        }
        return bean;
    }

    public CollectionJsonBean getCollectionJsonBean() {
        CollectionJsonBean bean = new CollectionJsonBean();
        CollectionDataBean databean = new CollectionDataBean();
        if (this.imgs != null) {
            String[] imgsarray = new String[3];
            imgsarray[0] = imgs;
            databean.setImgs(imgsarray);
        }

        databean.setContentid(colldataid);
        databean.setTitle(title);
        // A non-empty imgs replaces the array above with its comma split, so "a.jpg,b.jpg" becomes
        // two entries. The three-slot array is kept only when imgs is the empty string.
        if (!TextUtils.isEmpty(imgs)) {
            String[] imgsl = imgs.split(",");
            databean.setImgs(imgsl);
        }
        databean.setUpdate_time(datetime);
        databean.setCopyfrom(copyfrom);
        databean.setType(stype);
        databean.setRtype(rtype);
        bean.setData(databean);
        bean.setDatetime(time);
        bean.setType(type);
        return bean;
    }

    public VideoItemBean getVideoItemBean() {
        VideoItemBean bean = new VideoItemBean();
        // imgs is passed whole as the main picture; for image-set rows it is the comma-joined
        // list.
        bean.setMainpic(imgs);
        bean.setTitle(title);
        bean.setVid(colldataid);
        bean.setTime(time);
        return bean;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollectionid() {
        return collectionid;
    }

    public String getType() {
        return type;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getColldataid() {
        return colldataid;
    }

    public void setColldataid(String colldataid) {
        this.colldataid = colldataid;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getRtype() {
        return rtype;
    }

    public void setCollectionid(String collectionid) {
        this.collectionid = collectionid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }
}
