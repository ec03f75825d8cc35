/*
 * Builds a purchase screen inside a dialog 640 units wide, with a height taken from the frame's
 * aspect ratio. It loads products from the shared database, marks each one bought or not against
 * the key mask, and lists them with an extra last row that opens a default link. Database flags 11
 * and 12 decide which buy buttons appear and where a product click goes: scan-pay dialog, stored
 * link, or a two-item pay menu. A hint text and a red hint label show defaults or database
 * strings. When a "pay" message queue exists, a delayed listener reads PayInfo messages and stores
 * and shows their fields.
 */
package com.elnelor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.elnelor.common.DebugCls;
import com.elnelor.common.KeyData;
import com.elnelor.common.LocalDatabase;
import com.elnelor.common.MsgQueue;
import com.elnelor.common.StrCls;
import com.elnelor.common.SyncClient;
import com.elnelor.fsui.BaseDialog;
import com.elnelor.fsui.CGRect;
import com.elnelor.fsui.anUtils;
import com.elnelor.fsui.fsButton;
import com.elnelor.fsui.fsEdit;
import com.elnelor.fsui.fsImage;
import com.elnelor.fsui.fsItemView;
import com.elnelor.fsui.fsLabel;
import com.elnelor.fsui.fsListView;
import com.elnelor.fsui.fsMenu;
import com.elnelor.struct.MSG_INFO;
import com.elnelor.struct.PRODUCT_INFO;

import java.util.ArrayList;
import java.util.List;

public class PayDialog extends BaseDialog {

	SyncClient syncClient;
	LocalDatabase database ;
	KeyData keyData ;

	fsMenu payMenu;
	int selectedIndex ;
	MsgQueue msgQueue;
	DebugCls debug;
	fsButton registerButton ;
	fsListView productList ;
	fsLabel specHintLabel ;
	fsEdit hintEdit;
	/**
	 * The count returned by loadProducts. It is also the tag of the trailing extra row, which is
	 * how productClickListener tells that row apart.
	 */
	int productCount;
	List<PRODUCT_INFO> products=new ArrayList<PRODUCT_INFO>();


	fsListView scrollList;

	public PayDialog(Context context, Resources resources, Handler handler,CGRect rect ) {
		super(context, resources, handler, rect);
		syncClient = GlobalCache.syncClient ;
		database = GlobalCache.database;
		keyData= GlobalCache.keyData;
		debug = GlobalCache.debug  ;
		int calWidth = 640 ;
		// The multiplication comes before the division so the ratio is not cut to zero. For a
		// 1080x1920 frame, 640*1920/1080 gives 1137.
		int calHeight= (int) (calWidth * frame.height / frame.width) ;

		setDialogSize(calWidth,calHeight);
		// Short screens are checked first; other screens get one of two strings depending on
		// isTallScreen.
		String deviceType = "";
		if(anUtils.isShortScreen()){
			deviceType = "ipad";
		}else{
			if(anUtils.isTallScreen()){
				deviceType = "iphone5";
			}else{
				deviceType = "iphone4s";
			}
		}
		database.setDeviceType(deviceType);

		setBackground("main.jpg");
		addImage("ch_bookshop.png", center.x, 80,400,100);
		addButton("", 50, 50,100,100, "btn_backhome.png", "btn_backhome.png",backListener );

		// markPurchased loops up to productCount, so it must run after loadProducts has filled the
		// list.
		productCount = database.loadProducts(products);
		markPurchased( );	

		int listHeight,listTop ;
		if( anUtils.isShortScreen() ){
			listHeight= frame.getBottom()   -250 ;
			listTop =center.y + 40 ;
		}else{
			listHeight= frame.getBottom()   -260 ;
			listTop =center.y + 20 ;
		}

		// When not activated, the list shrinks and moves up to make room for the buy buttons. On a
		// short screen with bottom 768, the height goes from 518 to 358 and the top moves up by
		// 80.
		if( !database.isActivated() ){
			if( anUtils.isShortScreen() ){
				listHeight -=160 ;
				listTop -=80 ;
			}else{
				listHeight -=240 ;
				listTop -=120 ;
			}
		}

		addImage("list_back.png", center.x, listTop,600,listHeight + 30);
		productList = new fsListView( makeRect(center.x, listTop ,550, listHeight) );


		productList.itemSize = (int) dpToPx( 120 );
		addChild( productList );
		
		// Each row binds its index as the click tag, so a tap anywhere on the row reaches
		// productClickListener with that index.
		for(int i= 0 ;i<productCount;i++){
			PRODUCT_INFO prod = products.get(i);

			fsItemView itemView = new fsItemView( scaledRect(0, 0,550, productList.itemSize) , context);
			itemView.bindClickListener(i, productClickListener);
			fsImage imageView = new fsImage( scaledRect(20, 5,100,100 ) ) ;
			imageView.show(resources, anUtils.getDrawableId(prod.imageName) );
			itemView.addChild(imageView);

			fsLabel titleLabel = new fsLabel( scaledRect(140, 0,240,80 )) ;
			titleLabel.textSize= defaultTextSize;
			titleLabel.text = prod.title;
			itemView.addChild(titleLabel);

			fsLabel jianPuLabel = new fsLabel( scaledRect(150, 40,240,80 )) ;
			jianPuLabel.textSize= defaultTextSize;
			jianPuLabel.text = "";

			itemView.addChild(jianPuLabel);

			// Bought rows show only a label. Unbought rows draw a button image with text over it,
			// but a tap is still handled by the whole row.
			if( prod.purchased ){
				fsLabel boughtLabel = new fsLabel(scaledRect(405, 30, 120,60)) ;
				boughtLabel.textColor= Color.BLUE;
				boughtLabel.textSize= defaultTextSize;
				boughtLabel.text = "已购买";
				itemView.addChild(boughtLabel);	 

			}else{
				fsImage buyButton = new fsImage(scaledRect(400, 30, 120,60)) ;
				buyButton.show(resources, "button_n.png");
				itemView.addChild(buyButton);

				fsLabel buyTextLabel = new fsLabel(scaledRect(430, 25, 120,60)) ;
				buyTextLabel.textColor= Color.WHITE;
				buyTextLabel.textSize= defaultTextSize;
				buyTextLabel.text = "购买";
				itemView.addChild(buyTextLabel);	


			} 

			fsImage lineImage = new fsImage(scaledRect(20,70, 600, 50)) ;
			lineImage.show(resources,"line_70.png");
			itemView.addChild(lineImage);	 
			productList.addItem(itemView);

		}
		
		//加入“查看更多应用”
		fsItemView itemView = new fsItemView( scaledRect(0, 0,550, productList.itemSize) , context);
		itemView.bindClickListener(productCount, productClickListener);

		fsLabel titleLabel = new fsLabel( scaledRect(155, 30,500,60 )) ;
		titleLabel.textSize= defaultTextSize;
		titleLabel.text = "查看更多应用" ;
		itemView.addChild(titleLabel);
		fsImage lineImage = new fsImage(scaledRect(20,70, 600, 50)) ;
		lineImage.show(resources,"line_70.png");
		itemView.addChild(lineImage);	 
		productList.addItem(itemView);
		

		// Flag 11 hides the two buttons built in the first branch, and flag 12 hides the wide
		// button. With neither flag, all three share row y.
		boolean hasScanPay = database.hasFlag( 11 );
		boolean hasTaobaoPay = database.hasFlag( 12 );
		int y;
		
		if( anUtils.isShortScreen() ){
			y = frame.getBottom()  -190 ;
		}else{
			y = frame.getBottom()  -250 ;
		}

		if(!hasScanPay){
			int buttonWidth ;
			buttonWidth =160;

			addButton("淘宝购买",   center.x - 220, y, buttonWidth,80, "button_n.png", "button_p.png",taobaoListener );	
			registerButton = addButton("注册",center.x+ 220 ,y , buttonWidth,80, "button_n.png", "button_p.png",registerListener );
		}

		if(! hasTaobaoPay ){
			fsButton buttonView = addButton("扫码购买(随机立减)",   center.x , y, 250,80, "button_n.png", "button_p.png",scanListener );	

			buttonView.textSize = 20 ;
		}

		// Placed 60 units above the button row. It stays empty unless a SpecPayHint string is
		// stored.
		specHintLabel = addLabel( "",30, y - 60,600,30, Color.RED, 20);

		String hintText="     扫码购买随机立减，支付完成后立即解锁，支持购买七日内无理由退款。" + 
				"\r\n      淘宝购买，付款后使用淘宝订单号注册解锁课本。支持购买七日内无理由退款。"+
				"\r\n      注意:我们的APP绑定设备，即只能在一个设备上使用，购买一年内可免费解绑更换一次设备。";


		hintEdit = new fsEdit( makeRect(center.x ,frame.bottom -120,600,160   ), context,"",null);

		hintEdit.multiLine= true;
		hintEdit.setText(hintText);
		if( anUtils.isShortScreen() ){
			hintEdit.textSize= largeTextSize;
		}

		addChild( hintEdit );

		// Both updates need hintEdit and specHintLabel to exist, so they run only after the
		// controls are created.
		updatePayHint();
		updateSpecHint();

		// Without a queue no polling is scheduled, and stored hints come only from earlier
		// sessions.
		msgQueue = GlobalCache.msgManager.findQueue("pay");
		if(msgQueue!=null ){
			postDelayed(1000,true, payInfoListener);
		}
		syncClient.bind( handler);	
	}


	/**
	 * An empty stored value keeps the built-in hint. Each "<br>" becomes a CRLF line break.
	 */
	void updatePayHint() {
		String payHint = database.getString("PayHint", "");
		if(payHint.length()>0){
			payHint = payHint.replaceAll("<br>", "\r\n");
			hintEdit.setText(payHint);
		}
	}


	void updateSpecHint() {
		String payHint  = database.getString("SpecPayHint", "");
		if(payHint.length()>0){
			specHintLabel.text = payHint ;			 
		}
	}


	/**
	 * A product counts as bought only when every bit of its flags is set in the mask. Flags 0b0110
	 * with mask 0b0111 gives 0b0110, so it is bought; with mask 0b0101 it gives 0b0100, so it is
	 * not. A product with flags 0 always counts as bought.
	 */
	void markPurchased( ){

		int flags = keyData.getMask();
		for(int i= 0;i<productCount;i++){
			PRODUCT_INFO prod = products.get(i);
			int value = (prod.flags & flags);
			if(value==prod.flags){
				prod.purchased = true ;
			}
		}
		
	}

	/**
	 * Stops once the dialog is closed. The content is split on "|" into at most 10 fields; field 0
	 * is ignored, and fields 1 to 5 are stored only when non-empty. Any exception is printed and
	 * the message is dropped.
	 */
	View.OnClickListener payInfoListener = new View.OnClickListener() {
		public void onClick(View view) {
			try{
				if(isClosed) return ;
				MSG_INFO msg = msgQueue.getMessage();
				if(msg!=null && msg.type.equals("PayInfo") ) {
					String params[] = StrCls.split(msg.content, "|", 10);
					if(params[1].length()>0){
						database.putString("taobaoUrl", params[1]);
					}
					if(params[2].length()>0){
						database.putString("priceList", params[2]);
					}
					if(params[3].length()>0){
						database.putString("PayHint", params[3]);						
						updatePayHint();
					}
					if(params[4].length()>0){
						database.putString("AliPayHint", params[4]);
					}
					if(params[5].length()>0){
						database.putString("SpecPayHint", params[5]);
						updateSpecHint();
					}

				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};


	@Override
	public boolean onTouchUp(int x ,int y) {
		if(super.onTouchUp(x, y )==false){
			if( scrollList !=null){
				scrollList.setScrollable(true);
			}
			return false ;
		}
		return true;
	}
	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				closeDialog();
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};

	/**
	 * The row tag is parsed back to an int. Purchased rows do nothing when tapped.
	 */
	View.OnClickListener productClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				int index =  StrCls.toInt(  view.getTag().toString() ) ;
				if(index==productCount){
					openUrl( messageHandler,  GlobalCache.openUrlType , GlobalCache.defaultUrl );
				}else{
					PRODUCT_INFO prod= products.get(index) ;
					
					if(prod.purchased){
						return;
					}
					
					// Flag 11 takes priority over flag 12. With neither flag, the pay menu lets
					// the user choose.
					boolean hasScanPay = database.hasFlag( 11 );
					boolean hasTaobaoPay = database.hasFlag( 12 );
					if( hasScanPay ){
						openScanPay(index);					
					}else{
						if(hasTaobaoPay){
							String taobaoUrl = database.getString("taobaoUrl", "");
							if( StrCls.isEmpty(taobaoUrl) == false){
								openUrl( messageHandler,  GlobalCache.openUrlType ,taobaoUrl);
							}else{
								openUrl( messageHandler,  GlobalCache.openUrlType , GlobalCache.defaultUrl );
							}
						}else{
							showPayMenu(index);
						}
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};


	View.OnClickListener registerListener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				BaseDialog aboutDialog = new AboutDialog( context,resources,messageHandler ,dialogCallback );
				showDialog( aboutDialog,true);
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener copyListener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				openUrl(messageHandler,GlobalCache.copyTextType, database.copyContent );
				showToast("复制成功");
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};


	/**
	 * Places the menu next to the tapped row: index 2 gives y = 2*120+230 = 470. The menu is built
	 * once and later only moved and shown again. Exceptions are swallowed without output.
	 */
	void showPayMenu(int index){
		try{
			selectedIndex=index;
			CGRect menuRect = new CGRect(360,index*120+230,200,120 );

			if(payMenu!=null){			
				payMenu.visible = true ;
				payMenu.setFrame(menuRect);
			}else{
				payMenu = new fsMenu( context, resources,menuRect ,"rect_300x260_90.png",60,14, Color.WHITE,scaleX,scaleY);
				payMenu.clickListener = menuClickListener ;
				addChild( payMenu );	
				payMenu.addMenuItem( "扫码购买(随机立减)" ,"0"  );
				payMenu.addMenuItem( "淘宝购买" ,"1"  );
				payMenu.buildItems();
			}

		}catch(Exception e){

		}
	}


	/**
	 * Tag "0" opens the scan dialog for the row saved by showPayMenu; any other tag opens the
	 * stored link, or the default one when it is empty.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			try{
				int value =  StrCls.toInt(  view.getTag().toString() ) ;
				if(value==0){				
					openScanPay( selectedIndex ) ;
				}else {			
					String taobaoUrl = database.getString("taobaoUrl", "");
					if( StrCls.isEmpty(taobaoUrl) == false){
						openUrl( messageHandler,  GlobalCache.openUrlType ,taobaoUrl);
					}else{
						openUrl( messageHandler,  GlobalCache.openUrlType , GlobalCache.defaultUrl );
					}	
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};


	View.OnClickListener taobaoListener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				String taobaoUrl = database.getString("taobaoUrl", "");
				if( StrCls.isEmpty(taobaoUrl) == false){
					openUrl( messageHandler,  GlobalCache.openUrlType ,taobaoUrl);
				}else{
					openUrl( messageHandler,  GlobalCache.openUrlType , GlobalCache.defaultUrl );
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};

	/**
	 * The dialog is shown before its mode is set. With one product, the mode depends on whether
	 * "上" appears after position 0 in the title. Otherwise indexes 0, 1 and 2 map to the first,
	 * second or both modes, and other indexes leave the mode unset.
	 */
	void openScanPay(int productIndex ){
		ScanPayDialog payDialog = new ScanPayDialog( context,resources,messageHandler ,dialogCallback );
		showDialog( payDialog,true);		
		if(productCount ==1){
			PRODUCT_INFO product = products.get(0); 
			if( product.title.indexOf("上")>0 ){
				payDialog.setPayMode(true, false);
			}else{
				payDialog.setPayMode(false, true);
			}
		}else {
			if(productIndex==0){
				payDialog.setPayMode(true, false);
			}else if(productIndex==1){
				payDialog.setPayMode(false, true);
			}else if(productIndex==2){
				payDialog.setPayMode(true, true);
			}
		}
	}

	/**
	 * Index 2 selects both modes when there are several products. With exactly one product the
	 * title rule applies instead.
	 */
	View.OnClickListener scanListener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				openScanPay(2);
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	};

}
