package com.velsavo.android.parent.activity.message.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A school message in full. type: "1" normal, "2" important, "3" urgent; isReply 2 means the
 * parent may still reply.
 */
public class MsgNoticDetail {

	private String id;
	private String type;
	private String title;
	private String publishDepart;
	private String publishUser;
	private String publishTime;
	private String content;
	private List<NocitIcon> icons = new ArrayList<NocitIcon>();
	private List<NoticeSound> sounds = new ArrayList<NoticeSound>();
	public int isReply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishDepart() {
		return publishDepart;
	}

	public String getPublishUser() {
		return publishUser;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Never null: an empty list when the reply has none.
	 */
	public List<NocitIcon> getIcons() {
		return icons == null ? new ArrayList<NocitIcon>() : icons;
	}

	/**
	 * Never null: an empty list when the reply has none.
	 */
	public List<NoticeSound> getSounds() {
		return sounds == null ? new ArrayList<NoticeSound>() : sounds;
	}

	public void setSounds(List<NoticeSound> sounds) {
		this.sounds = sounds;
	}
}
