/*
 * Holds the room's cached admin list, the current room's image list and the full intimate-room
 * image list, each in a CopyOnWriteArrayList so iteration sees a snapshot while broadcasts edit
 * it. Getters hand out the live lists, so callers' changes reach the cache.
 */
package com.garradex.miya.service.room.basicmgr;

import proto.nano.RoomExt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingInfo  {

	private CopyOnWriteArrayList<RoomExt.RoomPlayer> mAdminList = new CopyOnWriteArrayList<RoomExt.RoomPlayer>();
	private CopyOnWriteArrayList<RoomExt.RoomImage> mRoomImages = new CopyOnWriteArrayList<RoomExt.RoomImage>();
	private List<RoomExt.RoomImage> mAllIntimateRoomImages=new CopyOnWriteArrayList<>();//所有房间背景图
	public List<RoomExt.RoomImage> getAllIntimateRoomImages(){
		return mAllIntimateRoomImages;
	}
	public List<RoomExt.RoomImage> getRoomImages(){
		return mRoomImages;
	}


	public void setAdminList(RoomExt.RoomPlayer[] adminList) {

		mAdminList.clear();
		// Clear and refill are separate steps, so a concurrent reader may see an empty or partial
		// list.
		for(int i=0;i<adminList.length ;i ++){
			mAdminList.add(adminList[i]);
		}
	}

	public List<RoomExt.RoomPlayer> getAdminList() {
		return mAdminList;
	}
	

	public boolean contains(RoomExt.RoomPlayer admin){
		for (RoomExt.RoomPlayer item : mAdminList) {
			if(item.id==admin.id)
				return true;
		}
		return false;
	}

	public void add(RoomExt.RoomPlayer admin){
		mAdminList.add(admin);
	}

	public void remove(long adminUid){

		// Only the first entry with a matching id is removed.
		for(int k=0; k<mAdminList.size() ;k++ ){
			if(mAdminList.get(k).id==adminUid){
				mAdminList.remove(k);
				break;
			}
		}

	}


	public void setRoomImages(RoomExt.RoomImage[] images) {
		mRoomImages.clear();

		// A null array leaves the list empty.
		if(images==null)
			return ;

		for(RoomExt.RoomImage image:images){
			mRoomImages.add(image);
		}

		//非空时末尾追加一项 id 为 0 的图片
		if(images.length>0){
			RoomExt.RoomImage image=new RoomExt.RoomImage();
			image.id=0L;
			mRoomImages.add(image);
		}

	}
	
	public void setAllIntimateRoomImages(RoomExt.RoomImage[] images) {
		mAllIntimateRoomImages.clear();
		
		if(images ==null)
			return ;
		for (RoomExt.RoomImage item : images) {
			mAllIntimateRoomImages.add(item);
		}
	}
	
}
