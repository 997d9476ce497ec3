/*
 * Serializable user profile with public fields, mostly strings. deletestatus, status, type,
 * shiming, shenhe, renzheng and parentid default to "0", and levelid defaults to an empty string.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String mobile;
	public String pwd;
	public String huanxinname;
	public String huanxinpwd;
	public String deletestatus="0";
	public String status="0";
	public String addtime;
	public String type="0";
	public String truename;
	public String nickname;
	public String busmobile;
	public String sheng;
	public String shi;
	public String qu;
	public String address;
	public String tlmobile;
	public String weixin;
	public String cardid;
	public String shiming="0";
	public String shenhe="0";
	public String renzheng="0";
	public String istuijian;//1是推荐的管家
	public String jinyongreason;
	public String jinyongdata;
	public String levelid="";
	public String busnum;
	public String busname;
	public String busimg;
	public String bankno;
	public String bankimg;
	public String cardzimg;
	public String cardfimg;
	public String headimg;
	public String jianjie;
	/**
	 * baozhengjin and feilv are doubles, while weidu and jingdu are kept as strings.
	 */
	public double baozhengjin;
	public String weidu;
	public String jingdu;
	public String parentid="0";
	public double feilv;
	public String areaIds;
	public String contractno;
	public String regtype;
	/**
	 * jobareas and jobs reuse AreaList and ServiceCategoryList, so the nested category tree comes
	 * with the profile.
	 */
	public List<AreaList> jobareas;
	public List<ServiceCategoryList> jobs;
}
