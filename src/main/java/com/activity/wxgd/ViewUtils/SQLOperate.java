/*
 * Storage contract for UUIDBean records: add, find, delete and update by integer id, and list
 * them.
 */
package com.activity.wxgd.ViewUtils;

import com.activity.wxgd.Bean.UUIDBean;

import java.util.List;

public  interface SQLOperate {

	//增加操作
	public void add(UUIDBean bean);

	//查询操作
	UUIDBean findById(int _id);

	//删除操作
	public void delete(int _id);

	//更新操作
	public void updata(UUIDBean bean);
	
	public List<UUIDBean>find();
}
