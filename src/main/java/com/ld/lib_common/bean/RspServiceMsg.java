/*
 * Holds one message with a header, an id, a time string, a QuestionBean and a list of AnswerBean
 * entries, each of which may point to RelateThesaurus entries. getItemType returns msgType, so a
 * multi-type adapter of the BaseRecyclerViewAdapterHelper library can choose a layout for each
 * message from that value. QuestionBean is the only type here that implements Parcelable, so the
 * question can be put on its own into a Bundle or Intent; RspServiceMsg, AnswerBean and
 * RelateThesaurus do not implement it.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RspServiceMsg implements MultiItemEntity {

    public String header;
    public int id;
    public int msgType;
    public QuestionBean question;
    public List<AnswerBean> answer;
    public String ctime;

    public static class QuestionBean implements Parcelable {

        public String type;
        public String phoneModel;
        public String network;
        public String systemVersion;
        public String appVersion;
        public String content;
        public String picture1;
        public String picture2;
        public String picture3;
        public String video1;
        public String property1;
        public String property2;
        public String property3;
        public String contact;

        public QuestionBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with contact second
         * rather than last as in the field list; both methods must change together or every later
         * string shifts into the wrong field.
         */
        protected QuestionBean(Parcel in) {
            type = in.readString();
            contact = in.readString();
            phoneModel = in.readString();
            network = in.readString();
            systemVersion = in.readString();
            appVersion = in.readString();
            content = in.readString();
            picture1 = in.readString();
            picture2 = in.readString();
            picture3 = in.readString();
            video1 = in.readString();
            property1 = in.readString();
            property2 = in.readString();
            property3 = in.readString();
        }

        public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
            @Override
            public QuestionBean createFromParcel(Parcel in) {
                return new QuestionBean(in);
            }

            @Override
            public QuestionBean[] newArray(int size) {
                return new QuestionBean[size];
            }
        };

        /**
         * Returns 0 because only strings are written and no file descriptors are involved.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(contact);
            dest.writeString(phoneModel);
            dest.writeString(network);
            dest.writeString(systemVersion);
            dest.writeString(appVersion);
            dest.writeString(content);
            dest.writeString(picture1);
            dest.writeString(picture2);
            dest.writeString(picture3);
            dest.writeString(video1);
            dest.writeString(property1);
            dest.writeString(property2);
            dest.writeString(property3);
        }
    }


    public static class AnswerBean {
        public String title;
        public String content;
        public String picture;
        public String link;
        public int linkType;
        public int guideType;
        public int id;
        public List<RelateThesaurus> relateThesaurus;

    }

    /**
     * Nested under an answer through relateThesaurus; it holds a title, a guideType and an id but
     * no content.
     */
    public static class RelateThesaurus {

        public String title;
        public int guideType;
        public int id;

    }


    @Override
    public int getItemType() {
        return msgType;
    }
}
