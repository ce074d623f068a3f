/*
 * Serializable data holder for one listing, with many String fields covering titles, prices,
 * several image sets, times, counts and addresses. Every field is a String, including values that
 * read as numbers, times or flags, so any parsing or comparison is left to callers. Fields are
 * filled either by the title constructor or one setter at a time, and getters hand back exactly
 * what was stored, or null if it was never set. Because it holds only Strings, a whole instance
 * can be written out and read back with Java serialization.
 */
package com.bradano.broker.bean;

import java.io.Serializable;

/**
 * 团购
 */
public class Tuan implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes instances written under the old value fail to read back with
	 * InvalidClassException. Adding or removing String fields under the same value still reads,
	 * and any new fields are left null.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are split into two groups, this one at the top and the rest after the accessors
	 * below. Java resolves fields regardless of position, so getters placed above the second
	 * group, such as getGoods_id, still compile.
	 */
	private String cat_id;
	private String title;
	private String sec_title;//副标题
	private String pic_content;
	private String thumb_img;
	private String original_img;
	private String promote_type;
	private String promote_title;
	/**
	 * price and commission are plain strings with no numeric form or format check, so any
	 * arithmetic on them needs the caller to parse them and handle blank or malformed text.
	 */
	private String price;
    private String commission;
	
	
	/**
	 * Reads goods_id, which is declared far below with the second field group.
	 */
	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSec_title() {
		return sec_title;
	}

	public void setSec_title(String sec_title) {
		this.sec_title = sec_title;
	}

	public String getPromote_type() {
		return promote_type;
	}

	public void setPromote_type(String promote_type) {
		this.promote_type = promote_type;
	}

	public String getPromote_title() {
		return promote_title;
	}

	public void setPromote_title(String promote_title) {
		this.promote_title = promote_title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	/**
	 * getShoufu and the getters after it read fields declared in the second group further down.
	 */
	public String getShoufu() {
		return shoufu;
	}

	public void setShoufu(String shoufu) {
		this.shoufu = shoufu;
	}

	public String getYuegong() {
		return yuegong;
	}

	public void setYuegong(String yuegong) {
		this.yuegong = yuegong;
	}

	public String getConstruct_type() {
		return construct_type;
	}

	public void setConstruct_type(String construct_type) {
		this.construct_type = construct_type;
	}

	public String getRenovate() {
		return renovate;
	}

	public void setRenovate(String renovate) {
		this.renovate = renovate;
	}

	public String getProperty_type() {
		return property_type;
	}

	public void setProperty_type(String property_type) {
		this.property_type = property_type;
	}

	public String getGuihua() {
		return guihua;
	}

	public void setGuihua(String guihua) {
		this.guihua = guihua;
	}

	public String getJianzhu() {
		return jianzhu;
	}

	public void setJianzhu(String jianzhu) {
		this.jianzhu = jianzhu;
	}

	public String getRongjilv() {
		return rongjilv;
	}

	public void setRongjilv(String rongjilv) {
		this.rongjilv = rongjilv;
	}

	public String getLvhualv() {
		return lvhualv;
	}

	public void setLvhualv(String lvhualv) {
		this.lvhualv = lvhualv;
	}

	public String getChewei() {
		return chewei;
	}

	public void setChewei(String chewei) {
		this.chewei = chewei;
	}

	public String getGuihuahushu() {
		return guihuahushu;
	}

	public void setGuihuahushu(String guihuahushu) {
		this.guihuahushu = guihuahushu;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getIn_time() {
		return in_time;
	}

	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}

	/**
	 * is_tuan holds its flag as text, and this class does not turn it into a boolean, so callers
	 * compare the string themselves.
	 */
	public String getIs_tuan() {
		return is_tuan;
	}

	public void setIs_tuan(String is_tuan) {
		this.is_tuan = is_tuan;
	}

	/**
	 * tuan_start and tuan_end are stored independently; nothing here checks that one comes before
	 * the other or that either is a valid date.
	 */
	public String getTuan_start() {
		return tuan_start;
	}

	public void setTuan_start(String tuan_start) {
		this.tuan_start = tuan_start;
	}

	public String getTuan_end() {
		return tuan_end;
	}

	public void setTuan_end(String tuan_end) {
		this.tuan_end = tuan_end;
	}

	public String getTuan_title() {
		return tuan_title;
	}

	public void setTuan_title(String tuan_title) {
		this.tuan_title = tuan_title;
	}

	/**
	 * tuan_count is a string, so a count such as "12" must be parsed before adding or comparing;
	 * compared as strings, "12" sorts before "9".
	 */
	public String getTuan_count() {
		return tuan_count;
	}

	public void setTuan_count(String tuan_count) {
		this.tuan_count = tuan_count;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShoulou_tel() {
		return shoulou_tel;
	}

	public void setShoulou_tel(String shoulou_tel) {
		this.shoulou_tel = shoulou_tel;
	}

	public String getShoulou_address() {
		return shoulou_address;
	}

	public void setShoulou_address(String shoulou_address) {
		this.shoulou_address = shoulou_address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}


	/**
	 * The second field group begins here, and its accessors appear both above and below it.
	 */
	private String shoufu;
	private String yuegong;
	private String construct_type;
	private String renovate;
	private String property_type;
	private String guihua;
	private String jianzhu;
	private String rongjilv;
	private String lvhualv;
	private String chewei;
	private String guihuahushu;
	
	/**
	 * open_time and in_time are text, not dates, and keep whatever format the setter received.
	 */
	private String open_time;
	private String in_time;
	
	private String is_tuan;
	private String tuan_start;
	private String tuan_end;
	private String tuan_title;
	private String tuan_count;
	
	private String address;
	private String shoulou_tel;
	private String shoulou_address;
	private String content;
	private String keywords;
	/**
	 * These fields get their accessors from the block that follows the constructors.
	 */
	private String goods_type;
	private String is_open;
	private String add_time;
	private String update_time;
	private String file_url;
	private String open_type;
	private String link;
	private String description;
	private String sort_order;
	/**
	 * original_img2, thumb_img2 and smthumb_img2 form a second image set beside original_img,
	 * thumb_img and smthumb_img. Each is a separate string, so setting one size fills no other.
	 */
	private String original_img2;
	private String thumb_img2;
	private String smthumb_img2;
	private String goods_id;
	
	/**
	 * The p_ prefixed sets numbered 2 and 3 are separate from the unprefixed *_img2 fields; each
	 * holds its own string.
	 */
	private String p_original_img2;
	private String p_thumb_img2;
	private String p_smthumb_img2;
	private String p_original_img3;
	private String p_thumb_img3;
	private String p_smthumb_img3;
	
	private String smthumb_img;
	private String soft_content;
	private String power;
	private String voltage;
	private String lumens;
	private String color;
	private String is_promote;
	
	private String developers;
	private String wuye;
	private String credits;
	

	/**
	 * Sets only title, and every other field, goods_id included, stays null until its setter runs.
	 * super() calls Object's constructor and changes nothing.
	 */
	public Tuan(String title) {
		super();
		this.title = title;
	}


	/**
	 * Leaves all fields null, so an instance can be built empty and then filled field by field
	 * through the setters.
	 */
	public Tuan() {
		super();
	}
	/**
	 * Each accessor in this block only reads or assigns one field, with no null handling or
	 * trimming.
	 */
	public String getOriginal_img2() {
		return original_img2;
	}
	public void setOriginal_img2(String original_img2) {
		this.original_img2 = original_img2;
	}
	public String getThumb_img2() {
		return thumb_img2;
	}
	public void setThumb_img2(String thumb_img2) {
		this.thumb_img2 = thumb_img2;
	}
	public String getSmthumb_img2() {
		return smthumb_img2;
	}
	public void setSmthumb_img2(String smthumb_img2) {
		this.smthumb_img2 = smthumb_img2;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getIs_open() {
		return is_open;
	}
	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	public String getOpen_type() {
		return open_type;
	}
	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
	public String getOriginal_img() {
		return original_img;
	}
	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}
	public String getThumb_img() {
		return thumb_img;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	public String getSmthumb_img() {
		return smthumb_img;
	}
	public void setSmthumb_img(String smthumb_img) {
		this.smthumb_img = smthumb_img;
	}
	public String getSoft_content() {
		return soft_content;
	}
	public void setSoft_content(String soft_content) {
		this.soft_content = soft_content;
	}
	public String getPic_content() {
		return pic_content;
	}
	public void setPic_content(String pic_content) {
		this.pic_content = pic_content;
	}
	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public String getVoltage() {
		return voltage;
	}
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}
	public String getLumens() {
		return lumens;
	}
	public void setLumens(String lumens) {
		this.lumens = lumens;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getIs_promote() {
		return is_promote;
	}
	public void setIs_promote(String is_promote) {
		this.is_promote = is_promote;
	}

	
	
	
	/**
	 * Accessors for the p_ prefixed image fields, each touching only its own field.
	 */
	public String getP_original_img2() {
		return p_original_img2;
	}


	public void setP_original_img2(String p_original_img2) {
		this.p_original_img2 = p_original_img2;
	}


	public String getP_thumb_img2() {
		return p_thumb_img2;
	}


	public void setP_thumb_img2(String p_thumb_img2) {
		this.p_thumb_img2 = p_thumb_img2;
	}


	public String getP_smthumb_img2() {
		return p_smthumb_img2;
	}


	public void setP_smthumb_img2(String p_smthumb_img2) {
		this.p_smthumb_img2 = p_smthumb_img2;
	}


	public String getP_original_img3() {
		return p_original_img3;
	}


	public void setP_original_img3(String p_original_img3) {
		this.p_original_img3 = p_original_img3;
	}


	public String getP_thumb_img3() {
		return p_thumb_img3;
	}


	public void setP_thumb_img3(String p_thumb_img3) {
		this.p_thumb_img3 = p_thumb_img3;
	}


	public String getP_smthumb_img3() {
		return p_smthumb_img3;
	}


	public void setP_smthumb_img3(String p_smthumb_img3) {
		this.p_smthumb_img3 = p_smthumb_img3;
	}


	/**
	 * developers, wuye and credits get plain accessors like the rest; credits is a string, not a
	 * number.
	 */
	public String getDevelopers() {
		return developers;
	}


	public void setDevelopers(String developers) {
		this.developers = developers;
	}


	public String getWuye() {
		return wuye;
	}


	public void setWuye(String wuye) {
		this.wuye = wuye;
	}


	public String getCredits() {
		return credits;
	}


	public void setCredits(String credits) {
		this.credits = credits;
	}


	/**
	 * gettitle and settitle use the same title field as getTitle and setTitle, so a value written
	 * through either pair is read back through both.
	 */
	public String gettitle() {
		return title;
	}
	/**
	 * Replaces whatever the Tuan(String) constructor or setTitle stored.
	 */
	public void settitle(String title) {
		this.title = title;
	}
	
}
