/*
 * Parses a topic-list reply into one shared instance and stores the topics in the local database.
 * parseJsonObj clears the header first. If the response code is rejected, it keeps the error
 * header; otherwise it deserializes TempResponseData.responseData with fastjson and hands the
 * topics to TopicsSQLManager. getHeaderInfo and getTopicInfoList then expose the result of the
 * latest call. TopicAttachmentInfo holds one image attachment and prefixes relative image paths
 * when set.
 */
package com.selvobex.xietong.app.workcircle.topicShare.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.storage.TopicsSQLManager;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PictureUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class TopicResponse extends BaseResponseDataParse {
    /**
     * Created lazily by the synchronized instance(), so concurrent first calls build only one
     * object; every caller shares its fields, which reflect whichever parse ran last.
     */
    private static TopicResponse instance = null;
    private HeaderInfoResponse headerInfo = null;
    /**
     * Null until a deserialization succeeds; a later deserialization that throws leaves the
     * previous value in place.
     */
    private TopicsInfo topicsInfo;

    private TopicResponse() {
    }

    public static synchronized TopicResponse instance() {
        if (instance == null) {
            instance = new TopicResponse();
        }
        return instance;
    }

    @Override
    public void initData() {
        setHeaderInfo(null);
    }

    @Override
    public boolean parseJsonObj(JSONObject poResp) {
        boolean result = false;
        // After this reset, a null header means success or an exception while parsing, never an
        // error left from an earlier reply.
        initData();

        if (poResp == null) {
            LogD.output("Exception: response is null");
            return result;
        } else if (checkRespCode(poResp) == false) {
            headerInfo = new HeaderInfoResponse();
            headerInfo.parseJsonObj(poResp);
            setHeaderInfo(headerInfo);
            return result;
        }

        try {
            // The topics come from TempResponseData.responseData, not from poResp, so that text
            // must already hold this reply.
            String responseData = TempResponseData.responseData;
            topicsInfo = JSON.parseObject(responseData, TopicsInfo.class);

            // Topics are stored before result is set; any exception here or in parsing returns
            // false with the header still null.
            TopicsSQLManager.getInstance().insertTopicsList(topicsInfo.getTopics());
            LogD.output("GreenDaoBean topicsInfo: " + topicsInfo);
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public HeaderInfoResponse getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfoResponse headerInfo) {
        this.headerInfo = headerInfo;
    }


    /**
     * Null before any successful parse; otherwise the latest reply's list, which fastjson leaves
     * null if the reply had no topics field.
     */
    public List<Topics> getTopicInfoList() {
        if (topicsInfo == null) {
            return null;
        }
        List<Topics> topicsEntities = topicsInfo.getTopics();
        return topicsEntities;
    }


    @Deprecated
    public static class TopicsInfo {
        private List<Topics> topics = null;

        public List<Topics> getTopics() {
            return topics;
        }

        public void setTopics(List<Topics> topics) {
            this.topics = topics;
        }

        @Override
        public String toString() {
            return "TopicsInfo{" +
                    "topics=" + topics +
                    '}';
        }
    }


    /**
     * 動態發送時附帶資訊（圖片）
     */
    public static class TopicAttachmentInfo implements Serializable {
        private long id = 0;
        private String suffix = null;
        private String filename = null;
        private String images = null;
        private String url;
        private double filesize = 0;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            // Empty values and paths that already contain the file-host prefix go to
            // conversionPictureURL as they are; "a.jpg" instead becomes the prefix followed by
            // "a.jpg".
            if (TextUtils.isEmpty(images) || images.contains("http://topicfile.example/")) {
                this.images = PictureUtil.conversionPictureURL(images);
            } else {
                this.images = PictureUtil.conversionPictureURL("http://topicfile.example/" + images);
            }
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getFilesize() {
            return filesize;
        }

        public void setFilesize(double filesize) {
            this.filesize = filesize;
        }

        @Override
        public String toString() {
            return "TopicAttachmentInfo{" +
                    "id=" + id +
                    ", suffix='" + suffix + '\'' +
                    ", filename='" + filename + '\'' +
                    ", images='" + images + '\'' +
                    ", filesize=" + filesize +
                    '}';
        }
    }

}
