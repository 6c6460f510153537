/*
 * Holder of the signed-in member's account fields, filled all at once by setMemberInfo or field by
 * field. Both getInstance and a public constructor exist, so an object built with new does not
 * share state with the instance.
 */
package com.zenvera.btle.model;

/**
 * The signed-in member as the server sends it (login answer and member_info, see
 * StarWalkClient.parseMemberInfoModel). getInstance() gives the shared instance; mid and did are
 * set as numbers and read back as text.
 */
public class MemberModel {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static MemberModel instance;

	private int mid, did, gender;
	private String id, nick, age, role, pic, regdate;

	public MemberModel() {

	}

	public static synchronized MemberModel getInstance() {
		if (instance == null) {
			instance = new MemberModel();
		}
		return instance;
	}

	/**
	 * idx is the member number, so it also sets mid.
	 */
	public void setMemberInfo(int idx, String id, String nick, String age, int gender, String role, String pic, String regdate) {
		// Overwrites every field except did, so a did set earlier survives a new setMemberInfo.
		this.mid = idx;
		this.id = id;
		this.nick = nick;
		this.age = age;
		this.gender = gender;
		this.role = role;
		this.pic = pic;
		this.regdate = regdate;
	}

	public String getMid() {
		// An unset mid reads as "0", never null; getDid works the same way.
		return String.valueOf(mid);
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getDid() {
		return String.valueOf(did);
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * regdate has a setter but no getter here.
	 */
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getNick() {
		return nick;
	}

	public String getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}

	public String getPic() {
		return pic;
	}
}
