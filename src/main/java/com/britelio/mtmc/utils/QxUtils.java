/*
 * Permission check: access is granted when an entry named fName has state "1" and one of its
 * medium entries is named cName with state 1. A null permission list grants access to everything.
 * Once a match is found, the remaining entries are skipped.
 */
package com.britelio.mtmc.utils;

import com.britelio.mtmc.base.App;
import com.britelio.mtmc.bean.QuanxianBean;

import java.util.ArrayList;

/**
 * 权限工具类
 *
 */
public class QxUtils {
	
	/**
	 * 是否有权限访问
	 * @param fName	功能名称
	 * @param cName	当前类型名称
	 * @return true 有权限	false 无权限
	 */
	public static Boolean isQx(String fName,String cName){		

		Boolean isHaveQx = false ;
		ArrayList<QuanxianBean> qxDatas =  App.getContextApp().getAllQxData() ;
		if(qxDatas != null){
			for (int i = 0; i < qxDatas.size() ; i++) {
				if(!isHaveQx){
					if ( qxDatas.get(i).getResourceName().equals(fName) && qxDatas.get(i).getState().equals("1")) {						
						for (int j = 0; j < qxDatas.get(i).getMedium().size(); j++) {				
							if(((QuanxianBean.MediumBean) qxDatas.get(i).getMedium().get(j)).getResourceName().equals(cName) && 
									((QuanxianBean.MediumBean) qxDatas.get(i).getMedium().get(j)).getState() == 1){
								isHaveQx = true;
								break;
							}
						}					
					}
				}
			}
		}else{
			// Only a null list grants access here; an empty list falls through and returns false.
			isHaveQx = true ;
		}
		return isHaveQx ;
	}
	
}
