/*
 * Uploads seedling records and photos to the server through xUtils HTTP posts. savePicInfo()
 * gathers the stored customer fields and posts them. On success it chains to savePicsForInfo(),
 * which posts the photo named by pictureName as Base64 and deletes the local file once the server
 * accepts it, so pictureName must be set before that chain runs. savePic() separately walks the
 * photo folder, posting one file per call through ConnectUtil and then calling itself again. In
 * both paths, entries whose value is empty are dropped before sending.
 */
package com.galbevio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.galbevio.entity.AllArea;
import com.galbevio.utils.ConnectUtil;
import com.galbevio.utils.CustomInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadHelp {
	/**
	 * When false, savePic sends nothing.
	 */
	public boolean isSave=true;
	private String pictureName;
	private String phoneId;
	private String urlCustomerInfo=Config.urlCustomerInfo;
	private String urlCustomerPic=Config.urlCustomerPic;
	private List<File> lstFile = new ArrayList<File>();
	private List<File> oldLstFile = new ArrayList<File>();
	/**
	 * True only until the first savePic pass; after that, oldLstFile and lstFile are the same list
	 * object.
	 */
	boolean tempSet=true;
	private Context cxt;
	
	
	public UploadHelp(){
		
	}
	
	public UploadHelp(Context cxt){
		this.cxt=cxt;
	}
	
	
	public String getPictureName() {
		return pictureName;
	}
	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}
	
	/**
	 * Reads nine keys from CustomInfo into code/value pairs, keeps those with a non-empty value,
	 * and posts them to the info URL; for example, an empty "price" is simply not sent.
	 */
	public void savePicInfo() {
		List<AllArea> list = new ArrayList<AllArea>();
		list.add(new AllArea("name",CustomInfo.getMessage("name", cxt)));
		list.add(new AllArea("phoneId",CustomInfo.getMessage("phoneId", cxt)));
		list.add(new AllArea("moblie",CustomInfo.getMessage("moblie", cxt)));
		list.add(new AllArea("address",CustomInfo.getMessage("address", cxt)));
		list.add(new AllArea("varietyName",CustomInfo.getMessage("varietyName", cxt)));
		list.add(new AllArea("detailDesc",CustomInfo.getMessage("detailDesc", cxt)));
		list.add(new AllArea("pictureName",CustomInfo.getMessage("pictureName", cxt)));
		list.add(new AllArea("price",CustomInfo.getMessage("price", cxt)));
		list.add(new AllArea("position",CustomInfo.getMessage("position", cxt)));
		List<AllArea> lst = new ArrayList<AllArea>();
		for (AllArea aa : list) {
			if (!aa.getName().equals("")) {
				lst.add(aa);
			}
		}		
		savePicInfo(urlCustomerInfo, lst);
	}
		
		/**
		 * 保存手机图片
		 */
		
		public void savePic(String phoneId) {
			// Each pass lists SAVE_REAL_PATH, appends every file to lstFile, and posts the first
			// queued file with the phone id and its Base64 image. It then removes that file from
			// the queue and recurses, stopping once the folder lists no files or returns null.
			if (isSave) {
				File file = new File(Config.SAVE_REAL_PATH);
				File[] childFiles = file.listFiles();
				if (childFiles != null && childFiles.length != 0) {
					for (File f : childFiles) {
						lstFile.add(f);
					}
					if (tempSet) {
						// Both names now refer to one list, so later appends to lstFile also
						// extend the queue read below.
						oldLstFile = lstFile;
						tempSet = false;
					}
					List<AllArea> list = new ArrayList<AllArea>();
					list.add(new AllArea("phoneId", phoneId));
					list.add(new AllArea("pictureName", oldLstFile.get(0)
							.getName()));
					String filePath = oldLstFile.get(0).getPath();
					Bitmap bm = BitmapFactory.decodeFile(filePath);
					String base64pic = bitmap2StrByBase64(bm);
					list.add(new AllArea("picBasecode",base64pic));
					List<AllArea> lst = new ArrayList<AllArea>();
					for (AllArea aa : list) {
						if (!aa.getName().equals("")) {
							lst.add(aa);
						}
					}
		
					// Taken off the queue before posting, so the recursive call picks up the next
					// queued file.
					oldLstFile.remove(0);
					ConnectUtil cu = new ConnectUtil();
					cu.postPicHttpContent(urlCustomerPic, lst,
							filePath);
					savePic(phoneId);
				}
			}
		}
		
		private String bitmap2StrByBase64(Bitmap bit){  
			ByteArrayOutputStream bos=new ByteArrayOutputStream();  
			// JPEG quality 40 on the 0–100 scale gives a smaller Base64 payload at the cost of
			// image detail.
			bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩 
			return Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT);  
		}
		
		/**
		 * 保存个人信息
		 * @param url
		 * @param lst
		 */
		public void savePicInfo(String url, List<AllArea> lst) {
			RequestParams params = new RequestParams(url);
			for (AllArea aa : lst) {
				// Only the image goes in the request body; every other field is sent as a
				// query-string parameter.
				if (aa.getCode().equals("picBasecode")) {
					params.addParameter(aa.getCode(),aa.getName());
				} else {
					params.addQueryStringParameter(aa.getCode(), aa.getName());
				}

			}
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void onSuccess(String result) {
					// Runs only after the server accepts the info, and takes the picture from the
					// pictureName field, not from lst.
					savePicsForInfo(urlCustomerPic,pictureName);
				}
			});
		}
		
		/**
		 * 保存个人信息图片
		 * @param url
		 * @param picName
		 */
		public void savePicsForInfo(String url,final String picName) {
			List<AllArea> list = new ArrayList<AllArea>();
			// The picture is read from SAVE_REAL_PATH by name, so the file must still exist here;
			// it is removed only in onSuccess below.
			String filePath = Config.SAVE_REAL_PATH+"/" + picName;
			Bitmap bm = BitmapFactory.decodeFile(filePath);
			String base64pic = bitmap2StrByBase64(bm);
			list.add(new AllArea("picBasecode", base64pic));
			list.add(new AllArea("phoneId", CustomInfo.getMessage("phoneId", cxt)));
			list.add(new AllArea("pictureName", picName));
			RequestParams params = new RequestParams(url);
			for (AllArea aa : list) {
				params.addParameter(aa.getCode(), aa.getName());
			}
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}
				@Override
				public void onFinished() {
				}
				@Override
				public void onSuccess(String result) {
					File file=new File(Config.SAVE_REAL_PATH+"/"+picName);
					// The local copy is deleted only after a successful upload, so a failed or
					// cancelled send leaves the file in place.
					if (file.exists()) {
						 file.delete();
					}
				}
			});

		}

}
