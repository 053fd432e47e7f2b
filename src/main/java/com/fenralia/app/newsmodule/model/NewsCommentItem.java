/*
 * Holds one comment as a bean with getters and setters, exposes it through ICommentObj, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * list the same fields in the same order, since the parcel carries no field names. The support
 * count is kept non-negative on set and on get, and the ICommentObj title, real-title and url
 * methods return empty strings while getId returns the comment id.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.interfaces.ICommentObj;

import java.util.List;

public class NewsCommentItem implements Parcelable, ICommentObj {
    private String content;
	private String created;
	private String created_format;
	private String address;
	private String nickname;
	private String uid;
	private long commentid;
	private int issupport;
	private String area_grade;
	private String addUserLeaveFlag;
	private int supports = 0;// 支持数
	private boolean topFlag = false;//是否是置顶评论
	protected String avatar;
	protected int reply;// 回复状态 0:不回复，1:回复，2:已回复
	protected List<ReplyCommentItem> replays;
	private boolean isReplyListHeader = false;//判断当前为是评论段落还是回复layy段落
	private int replayCount;
	private String prop1;

	public String getProp1() {
		return prop1;
	}

	public void setProp1(String prop1) {
		this.prop1 = prop1;
	}

	/**
	 * Declared explicitly because the Parcel constructor below removes the implicit default one,
	 * leaving a no-argument constructor the fastjson mapping in CommentListDataReciver can use.
	 */
	public NewsCommentItem() {

	}

	public int getReplayCount() {
		return replayCount;
	}

	public void setReplayCount(int replayCount) {
		this.replayCount = replayCount;
	}

	@Override
	public String getContent() {
		return content;
	}

	/**
	 * Returns an empty string rather than null, so ICommentObj callers can use it without a null
	 * check.
	 */
	@Override
	public String getRealTile() {
		return "";
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreated_format() {
		return created_format;
	}

	public void setCreated_format(String created_format) {
		this.created_format = created_format;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getIssupport() {
		return issupport;
	}

	public void setIssupport(int issupport) {
		this.issupport = issupport;
	}

	public boolean isTopFlag() {
		return topFlag;
	}

	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<ReplyCommentItem> getReplays() {
		return replays;
	}

	public void setReplays(List<ReplyCommentItem> replays) {
		this.replays = replays;
	}

	public long getCommentid() {
		return commentid;
	}

	public void setCommentid(long commentid) {
		this.commentid = commentid;
	}

	public int getReply() {
		return reply;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getArea_grade() {
		return area_grade;
	}

	public void setArea_grade(String area_grade) {
		this.area_grade = area_grade;
	}

	public String getAddUserLeaveFlag() {
		return addUserLeaveFlag;
	}

	public void setAddUserLeaveFlag(String addUserLeaveFlag) {
		this.addUserLeaveFlag = addUserLeaveFlag;
	}

	/**
	 * Clamps on read as well, so a negative value restored from a parcel, which bypasses the
	 * setter, still shows as 0; for example -3 reads as 0 and 12 reads as 12.
	 */
	public int getSupports() {
		return Math.max(supports, 0);
	}

	/**
	 * Negative input is stored as 0, so setSupports(-1) leaves supports at 0.
	 */
	public void setSupports(int supports) {
		this.supports = Math.max(supports, 0);
	}

	public boolean isReplyListHeader() {
		return isReplyListHeader;
	}

	public void setReplyListHeader(boolean replyListHeader) {
		isReplyListHeader = replyListHeader;
	}

	/**
	 * The ICommentObj id is the comment id.
	 */
	@Override
	public long getId() {
		return getCommentid();
	}
	//++++++++++++++++++++++++++++++++implement Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract for the Parcel constructor; reordering or inserting a
     * field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.created);
        dest.writeString(this.created_format);
        dest.writeString(this.address);
        dest.writeString(this.nickname);
        dest.writeInt(this.supports);
        dest.writeInt(this.issupport);
        // Booleans travel as a single byte, 1 or 0, and are read back as true for any non-zero
        // byte.
        dest.writeByte(this.topFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.uid);
        // Written as a typed list so the constructor can rebuild it with ReplyCommentItem.CREATOR;
        // a null list comes back as null.
        dest.writeTypedList(this.replays);
        dest.writeLong(this.commentid);
        dest.writeInt(this.reply);
        dest.writeString(this.avatar);
        dest.writeString(this.area_grade);
        dest.writeString(this.addUserLeaveFlag);
        dest.writeByte(this.isReplyListHeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.replayCount);
        dest.writeString(this.prop1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both methods, or every later field is read misaligned.
     */
    protected NewsCommentItem(Parcel in) {
        this.content = in.readString();
        this.created = in.readString();
        this.created_format = in.readString();
        this.address = in.readString();
        this.nickname = in.readString();
        // Assigned directly, not through setSupports, so the parceled value is kept as written;
        // getSupports still clamps it.
        this.supports = in.readInt();
        this.issupport = in.readInt();
        this.topFlag = in.readByte() != 0;
        this.uid = in.readString();
        this.replays = in.createTypedArrayList(ReplyCommentItem.CREATOR);
        this.commentid = in.readLong();
        this.reply = in.readInt();
        this.avatar = in.readString();
        this.area_grade = in.readString();
        this.addUserLeaveFlag = in.readString();
        this.isReplyListHeader = in.readByte() != 0;
        this.replayCount = in.readInt();
        this.prop1 = in.readString();
    }

    /**
     * Lets Parcel readers rebuild items through the Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<NewsCommentItem> CREATOR = new Parcelable.Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel source) {
            return new NewsCommentItem(source);
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };

	/**
	 * Like getRealTile and getUrl, returns an empty string to satisfy ICommentObj.
	 */
	@Override
	public String getTitle() {
		return "";
	}
	@Override
	public String getUrl() {
		return "";
	}
}
