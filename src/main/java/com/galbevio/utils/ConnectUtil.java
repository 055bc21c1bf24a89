/*
 * Sends the given name-value pairs as a blocking form POST through xUtils and deletes a local file
 * once the call returns without throwing; any failure is only printed and the file stays.
 */
package com.galbevio.utils;

import com.galbevio.entity.AllArea;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;

public class ConnectUtil {

	/**
	 * 同步提交参数, 服务器接收成功后删除filePath文件
	 */
	public void postPicHttpContent(String url, List<AllArea> lst, String filePath) {
		RequestParams params = new RequestParams(url);
		for (AllArea aa : lst) {
			params.addParameter(aa.getCode(), aa.getName());
		}
		try {
			x.http().postSync(params, String.class);
			// Reached only after postSync returned normally, so a failed request leaves the file
			// in place.
			new File(filePath).delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
