/*
 * Keeps two tables in one local SQLite file, a recently browsed product list and a shopping cart,
 * behind a single shared adapter. getInstance builds the adapter once, and on every call it opens
 * a new writable connection through the inner DbHelper and stores it in the shared db field. Most
 * public methods close that connection when they finish, so each operation is expected to follow
 * its own getInstance call. Cart writes merge quantities by sku into rows whose product type is
 * "1". Browse rows are ranked by a growing indexNum, and the list is trimmed when it holds 20
 * rows. Counts and prices are stored as text and parsed on read.
 */
package com.alrinor.xsg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.xsg.bean.RecentBrowseBean;
import com.alrinor.xsg.bean.ShopcarInfoBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.frame.yUtils;

import java.util.ArrayList;

public class DbAdapter {

	public static final String DB_NAME = "alrinor1.8.0.db";                       //  数据库名称
	
	/**
	 * DbHelper passes this to SQLiteOpenHelper, so raising it makes onUpgrade drop and rebuild
	 * both tables, which discards the stored cart and browse history.
	 */
	private static final int DB_VERSION = 9;                              //   数据库版本号  ，必须大于0  且 版本升级时必须递增

	public static final String TB_NAME_RECENT_BROWSE = "table_recentBrowse";  //  "最近浏览"表
	public static final String TB_NAME_SHOP_CAR = "table_shopcar";            //    "购物车"表
	
	/**
	 * These strings are the column names onCreate writes into the file; changing any of them
	 * alters the schema, and an existing file keeps its old columns unless DB_VERSION is also
	 * raised.
	 */
	public static final String F_ID ="_id";
	
	public static final String F_PRODUCT_CODE = "productCode";
	
	public static final String F_PRODUCT_NAME = "productName";
	
	public static final String F_IMAGE_PATH = "iamgePath";
	
	public static final String F_IMAGE_NAME = "imageName";
	
	public static final String F_PRICE = "price";
	
	public static final String F_VIP_PRICE = "vipPrice";
	
	public static final String F_SVIP_PRICE = "svipPrice";
	
	public static final String F_SIZE ="size";
	
	public static final String F_COLOR_NAME = "colorName";
	
	public static final String F_SKU ="sku";
	
	public static final String F_BUY_COUNT = "buyCount";
	
	public static final String F_MODIFY_TIME = "modifyTime";
	
	public static final String F_INDEX_NUM = "indexNum";
	
	public static final String F_COLOR_COUNT ="colorCount";
	
	public static final String F_NEW_PRODUCT_FLAG = "newProductFlag";
	
	public static final String F_BARGAIN_FLAG = "bragainFlag";
	
	public static final String F_POINT_TRADE_FLAG ="pointTradeFlag";
	
	public static final String F_REF = "ref";
	
	public static final String F_BELONG_TYPE = "belong_type";            //所属组
	
	public static final String F_CLASS_ID = "classId";                  //分类编码
	
	public static final String F_CLASS_NAME = "className";              //分类名称 
	
	public static final String F_TITLE_ID = "titleId";                   //标题编码
	
	public static final String F_TITLE_NAME = "titleName";               //标题名称
	
	public static final String F_CONTENT = "content";                   //关键字
	
	public static final String PRODUCT_TYPE = "product_type" ;         //产品类型
	
	public static final String PRESENT_TYPE =  "present_type";          //礼品类型
	
	public static final String ZENG_ID = "zengid";                       //赠品   商品编码
	
	public static final String ZENG_INDEX = "zengindex";                  //赠品   顺序 
	
	/**
	 * Shared connection, replaced on every getInstance call and closed by most public methods;
	 * private helpers use it without closing it.
	 */
	private SQLiteDatabase db;
	
	private Context context;
	
	/**
	 * Process-wide instance, created on the first getInstance call and then reused.
	 */
	private static DbAdapter dbAdapter = null ;
	
	/**
	 * 构造函数
	 * @param con
	 */
	private DbAdapter(Context con) {
        // Only the context from the first getInstance call is stored, and every later reopen
        // builds its helper from it.
        this.context = con;
    }
	
	/**
	 * 获取实例化的adapter对象  ，  和  创建数据库
	 * @return
	 */
	private DbAdapter openDataBase(){
    	// A new helper is built on every open, and getWritableDatabase creates or upgrades the
    	// file as needed before the handle is stored in db.
    	DbHelper dbHelper = new DbHelper(this.context);
    	db = dbHelper.getWritableDatabase();
    	// Returns the static instance, which is this same object once getInstance has created it.
    	return dbAdapter;
    }
	
	/**
	 * 获取实例化的 adapter对象，如果对象不存在则创建一个
	 * @param context    上下文Context
	 * @return
	 */
	public synchronized static DbAdapter getInstance(Context context){
		if(dbAdapter == null){
			dbAdapter =  new DbAdapter(context) ;  
		}
		// Reopens on every call, even when the instance already exists, because earlier operations
		// usually closed db.
		return dbAdapter.openDataBase() ;
	}
	/**
	 * 关闭数据库
	 */
	public void closeDataBase(){
		// Skips the close when nothing was opened yet or a previous method already closed the
		// connection.
		if(db!=null && db.isOpen()){
			db.close();
		}
	}
	
	/** 
	 *  获取 table_shopcar表中   购买 个数总和
	 */
	public int getBuyCount(){
		String[] columns={F_BUY_COUNT};
		// Reads every cart row, whatever its product type; for example, rows holding "2" and "3"
		// give 5, and an empty table gives 0.
		Cursor cur = db.query(TB_NAME_SHOP_CAR, columns, null, null, null, null, null);
		int num = 0 ;
		while(cur.moveToNext()){
			// buyCount is a text column, so a null or non-numeric value makes parseInt throw
			// before the cursor and db are closed.
			num += Integer.parseInt(cur.getString(cur.getColumnIndex(F_BUY_COUNT)));
		}
		cur.close();
		db.close();
		return num;
	}
	
	/**
	 * 根据sku 删除table_shopcar表中数据
	 * @param shopcarLocalBeanList : 数据实体集合	
	 */
	public void deleteShopCarDataBySku(ArrayList<ShopcarLocalBean>  shopcarLocalBeanList){
		int size = shopcarLocalBeanList.size();
		for(int i=0;i<size;i++){
			// Issues one delete per bean, each removing every cart row with that sku regardless of
			// product type; an empty list only closes db.
			db.delete(TB_NAME_SHOP_CAR, F_SKU+"=?", new String[]{shopcarLocalBeanList.get(i).sku});
		}
		db.close();
	}
	
	/**
	 * 根据商品编码 删除 table_recentBrowse表中数据	
	 * @param id : 数据实体中字段 productId  即商品编码	
	 */
	public void deleteRecentDataById(String id){
		// Removes every browse row carrying this product code, then closes the connection.
		db.delete(TB_NAME_RECENT_BROWSE, F_PRODUCT_CODE+"=?", new String[]{id});
		db.close();
	}
	
	/**
	 *  根据表名保存数据信息
	 * @param tableName  : 表名
	 * @param dataObject : 数据信息,Object对象，table_shopcar 时为 ShopcarInfoBean    
	 */
	public void saveDataToTable(String tableName , Object dataObject){
		// Only the cart table is handled; any other name does nothing and leaves db open, and a
		// dataObject that is not a ShopcarInfoBean throws ClassCastException.
		if(tableName.equals(TB_NAME_SHOP_CAR)){
			saveShopcarInfo((ShopcarInfoBean)dataObject);
		}
	}
	
	/**
	 *  根据表名保存数据信息      table_shopcar
	 * @param tableName    : 表名
	 * @param productId    : 商品编码
	 * @param productName  ：商品名称
	 * @param imagePath    :  图片地址
	 * @param imageName    :  图片部分名称
	 * @param price        :  价格
	 * @param size         ： 尺码
	 * @param sku          ： 唯一sku
	 * @param colorName    ： 颜色名称
	 * @param buyCount     ： 购买数量
	 * @param ref   　     :  来源
	 * @param belongtype   :  所属组
	 */
	public void saveDataToTable(String tableName , String productId , String productName , String imagePath ,String imageName , 
				String price , String size , String sku , String colorName , String buyCount , String ref , String belongtype ){
		
		ContentValues ct = new ContentValues();
		ct.put(F_PRODUCT_CODE, productId);
		ct.put(F_PRODUCT_NAME, productName);
		ct.put(F_IMAGE_PATH, imagePath);
		ct.put(F_IMAGE_NAME, imageName);
		ct.put(F_PRICE, price);
		ct.put(F_SIZE, size);
		ct.put(F_SKU, sku);   
		// Fixing the type at "1" keeps rows written here within reach of the sku-and-type-1
		// lookups that getBuyCountBySku and the update below use.
		ct.put(PRODUCT_TYPE, "1");    //默认为   商品
		ct.put(F_COLOR_NAME, colorName);  
		ct.put(F_REF, ref);
		ct.put(F_MODIFY_TIME, yUtils.getNowTime()); 
        ct.put(F_BELONG_TYPE, belongtype);
        // Must run before db.close at the end, since it queries through the same connection; a
        // result of 0 means no type-1 row exists, or that row stores "0".
        int oldBuyCount = getBuyCountBySku(sku);
        if(oldBuyCount!=0){
        	// Example: a stored count of "2" plus a buyCount of "3" writes "5" to the existing
        	// row, overwriting its other fields and modify time as well; a non-numeric buyCount
        	// makes Integer.valueOf throw.
        	int newNum = Integer.valueOf(buyCount)+oldBuyCount;
			ct.put(F_BUY_COUNT, String.valueOf(newNum));
			String[] conStrings = {sku,"1"};
			db.update(tableName, ct, F_SKU+"=? and "+PRODUCT_TYPE+"=?", conStrings);
		}else{
			ct.put(F_BUY_COUNT,buyCount);
			// Inserts a new row when no earlier count was found, storing buyCount exactly as
			// passed.
			db.insert(tableName, null, ct);
		}
		db.close();
	}
	/**
	 *  根据表名保存数据信息
	 * @param tableName    : 表名
	 * @param productId    : 商品编码
	 * @param productName  ：商品名称
	 * @param imagePath    :  图片地址
	 * @param imageName    :  图片部分名称
	 * @param price        :  价格
	 * @param size         ： 尺码
	 * @param sku          ： 唯一sku
	 * @param colorName    ： 颜色名称
	 * @param buyCount     ： 购买数量
	 * @param ref   　     :  来源
	 * @param product_type ： 商品类型
	 * @param present_type ： 礼品类型
	 * @param zengid       ： 赠品   商品编码
	 * @param znegindex    ： 赠品    顺序
	 */
	public void saveDataToTable(String tableName , String productId , String productName , String imagePath ,String imageName , 
				String price , String size , String sku , String colorName , String buyCount , String ref , 
				String product_type , String present_type , 
				String zengid , String znegindex){
		
		// Unlike the other overload, the caller chooses product_type and the gift columns, and
		// belong_type is left unset.
		ContentValues ct = new ContentValues();
		ct.put(F_PRODUCT_CODE, productId);
		ct.put(F_PRODUCT_NAME, productName);
		ct.put(F_IMAGE_PATH, imagePath);
		ct.put(F_IMAGE_NAME, imageName);
		ct.put(F_PRICE, price);
		ct.put(F_SIZE, size);
		ct.put(F_SKU, sku);     
		ct.put(F_COLOR_NAME, colorName);
		ct.put(F_REF, ref);
		ct.put(PRODUCT_TYPE, product_type);
		ct.put(PRESENT_TYPE, present_type);
		ct.put(ZENG_ID, zengid);
		ct.put(ZENG_INDEX, znegindex);
		ct.put(F_MODIFY_TIME, yUtils.getNowTime());       //  修改时间  
        int oldBuyCount = getBuyCountBySku(sku);
        // The merge only considers the type-1 row for this sku, so a "3" always inserts a separate
        // row; product_type is only dereferenced when a count was found, so a null type then
        // throws.
        if(oldBuyCount!=0 && !product_type.equals("3") ){     // 已有同sku商品且商品类型不为3时  累加购买数量
        	int newNum = Integer.valueOf(buyCount)+oldBuyCount;
			ct.put(F_BUY_COUNT, String.valueOf(newNum));
			// The where clause targets the type-1 row, while ct carries the passed product_type,
			// so a merge with any type other than "1" also rewrites that row's type.
			String[] conStrings = {sku, "1" };
			db.update(tableName, ct, F_SKU+"=? and "+PRODUCT_TYPE+"=?", conStrings);
		}else{
			ct.put(F_BUY_COUNT,buyCount);		
			db.insert(tableName, null, ct);
		}
		db.close();
	}
	
	/**
	 * 获取table_recentBrowse 或者table_shopcar 的所有数据
	 * @param tableName : 从哪张表中获取全部数据
	 * @return    :   获取出来的数据是  Object对象，  返回之后需要强转。  如果方法失败  则返回null
	 */
	public Object selectAllRecord(String tableName){
		if(tableName.equals(TB_NAME_RECENT_BROWSE)){
			// Returns an ArrayList<RecentBrowseBean> typed as Object; the cart branch returns
			// ArrayList<ShopcarLocalBean>, and an unknown name returns null without closing db.
			return getAllRecentBrowseInfo(tableName);
		}else if(tableName.equals(TB_NAME_SHOP_CAR)){
			return getAllShopcarInfo(tableName);
		}else{
			return null;
		}
	}
	/**
	 * 删除table_recentBrowse 表中所有数据
	 * @return     : 返回被删除了的记录条数
	 */
	public int deleteAllRecentRecord(){
		// The count is taken before the close, since deleteAllInfo itself leaves the connection
		// open.
		int result = deleteAllInfo(TB_NAME_RECENT_BROWSE);
		db.close();
		return result;
	}
	

	/**
	 * 删除table_shopcar 表中所有数据
	 * @return     : 返回被删除了的记录条数
	 */
	public int deleteAllShopcarInfo(){
		int result = deleteAllInfo(TB_NAME_SHOP_CAR);
		db.close();
		return result;
	}
	
	
	/**
	 *  编辑table_recentBrowse  ，  如果  实体bean没有编辑过则添加
	 * @param productCode   ：  要编辑的  商品编码
	 * @param object      :  数据实体bean
	 */
	public void editRecentBrowseInfo(String productCode  , RecentBrowseBean object){
		// A product already in the list is moved to the top by updateRecentBrowseInfo; a new one
		// is inserted, first evicting the lowest indexNum when the table holds exactly 20 rows.
		if(selectInfoByProduct(TB_NAME_RECENT_BROWSE, productCode)){
			updateRecentBrowseInfo(productCode, object);
		}else{
			// The check is an equality, so a table already holding more than 20 rows gets no
			// eviction and keeps growing.
			if(getRecordCount(TB_NAME_RECENT_BROWSE) == 20 ){
				// Must come before the save, because saveRecentBrowseInfo closes db;
				// deleteOldestRecentBrowseInfo itself leaves the connection open. Example:
				// indexNums 5..24 lose 5, and the new row gets 25.
				deleteOldestRecentBrowseInfo();
				saveRecentBrowseInfo(object);
			}else{
				saveRecentBrowseInfo(object);
			}
		}
	}

	
	
	//----------------------------------- 以下内部 调用方法 -----------------------------------------------------
	
	
	/**
	 * 删除表中全部数据
	 * @param tableName    要删除数据的表名   
	 */
	private int deleteAllInfo(String tableName){
		// Passing "1" rather than null as the where clause still matches every row, and it makes
		// delete report how many rows were removed.
		int result = db.delete(tableName, "1", null);
        return result;
	}
	
	/**
	 * 保存用户信息至table_shopcar表
	 * 
	 * @param shopcarInfoBean : 商品信息实体
	 */
	private void saveShopcarInfo(ShopcarInfoBean shopcarInfoBean){
		ArrayList<ShopcarLocalBean> shoppingItemList = shopcarInfoBean.shoppingItemList;
		ArrayList<ShopcarLocalBean> offSellItemsList = shopcarInfoBean.offSellItemsList;
		// The whole cart is replaced instead of merged, so duplicate skus in the lists each become
		// their own row; no transaction is used, so a failure partway leaves a partial cart.
		deleteAllInfo(TB_NAME_SHOP_CAR);                                                     //删除以前数据
		if(shoppingItemList!=null){
			// On-sale items are inserted before off-sale items, and a null list is skipped.
			saveListDataToTable(shoppingItemList);
		}
		if(offSellItemsList!=null){
			saveListDataToTable(offSellItemsList);
		}
		db.close();
	}
	
	/**
	 * 保存List集合的数据信息至table_shopcar
	 * @param listData   : List集合数据
	 */
	private void saveListDataToTable(ArrayList<ShopcarLocalBean> listData ){
		// Writes one row per bean with the current time and leaves db open, since the caller
		// closes it after both lists.
		int size = listData.size();
		for(int i=0;i<size;i++){
			ContentValues ct = new ContentValues();
			ShopcarLocalBean shoppingItemBean = listData.get(i);
			ct.put(F_PRODUCT_CODE, shoppingItemBean.productId);
			ct.put(F_PRODUCT_NAME, shoppingItemBean.productName);
			ct.put(F_COLOR_NAME, shoppingItemBean.colorName);
			ct.put(F_IMAGE_PATH, shoppingItemBean.imagePath);
			ct.put(F_IMAGE_NAME, shoppingItemBean.imageName);
			ct.put(F_PRICE, shoppingItemBean.price);
			ct.put(F_SIZE, shoppingItemBean.size);
			ct.put(F_SKU, shoppingItemBean.sku);
			ct.put(F_BUY_COUNT, shoppingItemBean.buyCount);
			ct.put(F_REF, shoppingItemBean.ref);
			ct.put(PRODUCT_TYPE, shoppingItemBean.product_type);
			ct.put(PRESENT_TYPE, shoppingItemBean.present_type);
			ct.put(ZENG_ID, shoppingItemBean.promotee_id);
			ct.put(ZENG_INDEX, shoppingItemBean.promotee_idx);
			ct.put(F_MODIFY_TIME, yUtils.getNowTime());
			ct.put(F_BELONG_TYPE, shoppingItemBean.belonged_type);
			db.insert(TB_NAME_SHOP_CAR, null, ct);
		}
	}
	
	/**
	 * 从table_recentBrowse获取所有数据信息
	 *
	 * @param tableName: 数据表名
	 * @return    :  返回数据实体集合   List<RecentBrowseBean>
	 */
	private Object getAllRecentBrowseInfo(String tableName){
		// Sorts by indexNum descending so the most recently browsed product comes first; an empty
		// table yields an empty list, not null.
		Cursor cur = db.query(tableName, null, null, null, null, null, F_INDEX_NUM+" desc");
		ArrayList<RecentBrowseBean> listData =  new ArrayList<RecentBrowseBean>();
		while(cur.moveToNext()){
			RecentBrowseBean RecentBrowseBean = new RecentBrowseBean();
			RecentBrowseBean.productId    =   cur.getString(cur.getColumnIndex(F_PRODUCT_CODE));
			RecentBrowseBean.productName  =   cur.getString(cur.getColumnIndex(F_PRODUCT_NAME));
			RecentBrowseBean.price        =   cur.getString(cur.getColumnIndex(F_PRICE));
			RecentBrowseBean.vipPrice     =   cur.getString(cur.getColumnIndex(F_VIP_PRICE));
			RecentBrowseBean.svipPrice    =   cur.getString(cur.getColumnIndex(F_SVIP_PRICE));
			RecentBrowseBean.colorCount   =   cur.getString(cur.getColumnIndex(F_COLOR_COUNT));
			RecentBrowseBean.imagePath    =   cur.getString(cur.getColumnIndex(F_IMAGE_PATH));
			RecentBrowseBean.imageName    =   cur.getString(cur.getColumnIndex(F_IMAGE_NAME));
			RecentBrowseBean.newProductFlag	  =   cur.getString(cur.getColumnIndex(F_NEW_PRODUCT_FLAG));
			RecentBrowseBean.bargainFlag      =   cur.getString(cur.getColumnIndex(F_BARGAIN_FLAG));
			RecentBrowseBean.pointTradeFlag	  =   cur.getString(cur.getColumnIndex(F_POINT_TRADE_FLAG));
		    listData.add(RecentBrowseBean);
		}
		cur.close();
		db.close();
		return listData;
	}

	/**
	 * 从table_recentBrowse获取最近的前NUM条数据信息
	 *
	 * @param numTable: 前多少条数据
	 * @return    :  返回数据实体集合   List<RecentBrowseBean> , null 表示查询数据为空。
	 * 
	 */
	public ArrayList<RecentBrowseBean> getLittleRecentInfo(int numTable){
		int num = 0 ;
		// Same newest-first order as getAllRecentBrowseInfo.
		Cursor cur = db.query(TB_NAME_RECENT_BROWSE, null, null, null, null, null, F_INDEX_NUM+" desc");
		ArrayList<RecentBrowseBean> listData = null ;
		// Returns null for an empty table, but a zero or negative numTable returns an empty list
		// when rows exist.
		if(cur.getCount()>0){
			listData =  new ArrayList<RecentBrowseBean>();
			// Stops after numTable rows; for example, 20 rows and numTable 5 give the five highest
			// indexNums.
			while(cur.moveToNext() && num < numTable){
				RecentBrowseBean RecentBrowseBean = new RecentBrowseBean();
				RecentBrowseBean.productId    =   cur.getString(cur.getColumnIndex(F_PRODUCT_CODE));
				RecentBrowseBean.productName  =   cur.getString(cur.getColumnIndex(F_PRODUCT_NAME));
				RecentBrowseBean.price        =   cur.getString(cur.getColumnIndex(F_PRICE));
				RecentBrowseBean.vipPrice     =   cur.getString(cur.getColumnIndex(F_VIP_PRICE));
				RecentBrowseBean.svipPrice    =   cur.getString(cur.getColumnIndex(F_SVIP_PRICE));
				RecentBrowseBean.colorCount   =   cur.getString(cur.getColumnIndex(F_COLOR_COUNT));
				RecentBrowseBean.imagePath    =   cur.getString(cur.getColumnIndex(F_IMAGE_PATH));
				RecentBrowseBean.imageName    =   cur.getString(cur.getColumnIndex(F_IMAGE_NAME));
				RecentBrowseBean.newProductFlag	  =   cur.getString(cur.getColumnIndex(F_NEW_PRODUCT_FLAG));
				RecentBrowseBean.bargainFlag      =   cur.getString(cur.getColumnIndex(F_BARGAIN_FLAG));
				RecentBrowseBean.pointTradeFlag	  =   cur.getString(cur.getColumnIndex(F_POINT_TRADE_FLAG));
				listData.add(RecentBrowseBean);	
				num++;
			}
		}
		cur.close();
		db.close();
		return listData;
	
	}
	
	/**
	 * 从table_shopcar获取所有数据信息
	 *
	 * @param tableName: 数据表名
	 * @return    :  返回数据实体集合   List<ShopcarLocalBean>
	 */
	private Object getAllShopcarInfo(String tableName){
		// No order is requested, so rows come back in whatever order SQLite returns them; an empty
		// table yields an empty list.
		Cursor cur = db.query(tableName, null, null, null, null, null, null);
		ArrayList<ShopcarLocalBean> listData =  new ArrayList<ShopcarLocalBean>();

			while(cur.moveToNext()){
				ShopcarLocalBean shopcarBean = new ShopcarLocalBean();
				shopcarBean.productId    =   cur.getString(cur.getColumnIndex(F_PRODUCT_CODE));      //商品编号
				shopcarBean.productName  =   cur.getString(cur.getColumnIndex(F_PRODUCT_NAME));      //商品名称
				shopcarBean.imagePath    =   cur.getString(cur.getColumnIndex(F_IMAGE_PATH));        //图片地址
				shopcarBean.imageName    =   cur.getString(cur.getColumnIndex(F_IMAGE_NAME));        //图片名称
				shopcarBean.price        =   cur.getString(cur.getColumnIndex(F_PRICE));             // 价格
				shopcarBean.size         =   cur.getString(cur.getColumnIndex(F_SIZE));              //尺码
				shopcarBean.sku          =   cur.getString(cur.getColumnIndex(F_SKU));              // sku
				shopcarBean.colorName    =   cur.getString(cur.getColumnIndex(F_COLOR_NAME));       //颜色名称
				shopcarBean.buyCount     =   cur.getString(cur.getColumnIndex(F_BUY_COUNT));        // 购买数量
				shopcarBean.ref     	 =   cur.getString(cur.getColumnIndex(F_REF));              // 来源
				shopcarBean.product_type =   cur.getString(cur.getColumnIndex(PRODUCT_TYPE));     // 商品类型
				shopcarBean.present_type =   cur.getString(cur.getColumnIndex(PRESENT_TYPE));     // 礼品类型
				
				shopcarBean.promotee_id  =   cur.getString(cur.getColumnIndex(ZENG_ID));           // 赠品   商品编号
				shopcarBean.promotee_idx =   cur.getString(cur.getColumnIndex(ZENG_INDEX));           //赠品   顺序

				shopcarBean.belonged_type  = cur.getString(cur.getColumnIndex(F_BELONG_TYPE));         //所属组
				listData.add(shopcarBean);
			}
			cur.close();
			db.close();
		return listData;
	}
	/**
	 * 根据商品编码 查询表中是否有  该记录
	 * @param tableName  : 表名  
	 * @param productCode: 商品编码  
	 * @return
	 */
	private boolean selectInfoByProduct(String tableName , String productCode){
		boolean isExist = false ;
		String[] columns = {F_PRODUCT_CODE};
		
		String[] conStrings = {productCode};
		 
		// Only existence matters here, so just the code column is read; db stays open for the
		// update or insert that editRecentBrowseInfo makes next.
		Cursor cur = db.query(tableName, columns , F_PRODUCT_CODE+"=?", conStrings, null, null, null);

		if(cur.moveToNext()){
			isExist = true;
			cur.close();
		}else{
			cur.close();
		}
		return isExist;
			
	}
	/**
	 * 根据sku 获取 商品类型为1 的购买数量
	 * @param sku
	 * @return  购买数量, 无记录时为0
	 */
	private int getBuyCountBySku(String sku){
		int num = 0;
		String[] columns = {F_BUY_COUNT,PRODUCT_TYPE};	
		String[] conStrings = {sku,"1"};
		// Only type-1 rows are matched, so gift or other typed rows with the same sku never feed
		// the merge count.
		Cursor cur = db.query(TB_NAME_SHOP_CAR,columns,F_SKU +"=? and "+PRODUCT_TYPE+"=?",conStrings,null,null,null);
		
		if(cur.moveToFirst()){   // 只取第一条记录
			// Reads only the first match; a stored count that is not numeric makes parseInt throw,
			// and db stays open for the caller's write.
			num=Integer.parseInt(cur.getString(cur.getColumnIndex(F_BUY_COUNT)));
		}
		
		cur.close();
		return num;
	}
	
	/**
	 * 获取 数据库 某张表数据总 条数
	 * @param tableName   表名
	 * @return
	 */
	private int getRecordCount(String tableName){
		int result=0;
		String[] columns = {F_ID};
		// Counts rows through the cursor size, fetching only the id column.
		Cursor cur = db.query(tableName, columns, null, null, null, null, null);
		result= cur.getCount();
		cur.close();
		return result;
	}
	
	/**
	 * 得到最大或者最小的  “最近浏览”表中   最近访问商品  标识    即  indexNum  字段   
	 * @param flag   ： 取表中的最大值还是 最小值   true为取最小值，    false为最大值
	 * @return       ： indexNum  最大值或者最小值    
	 */
	private int getMinOrMaxIndexNum(boolean flag){
		// Returns 0 for an empty table, so the first browse row inserted gets indexNum 1.
		int num = 0 ;
		String[] columns = {F_INDEX_NUM};
		Cursor cur ;
		if(flag){                             // 为true  就取最小值
			// Ascending order puts the smallest indexNum, the oldest entry, first.
			cur = db.query(TB_NAME_RECENT_BROWSE, columns, null, null, null, null, F_INDEX_NUM+" asc");
			if(cur.moveToFirst()){
				num = cur.getInt(cur.getColumnIndex(F_INDEX_NUM));
				cur.close();
			}else{
				cur.close();
			}
			
		}else{                               // 为false  就取最大值
			// Descending order puts the largest indexNum, the newest entry, first.
			cur = db.query(TB_NAME_RECENT_BROWSE, columns, null, null, null, null, F_INDEX_NUM+" desc");
			if(cur.moveToFirst()){
				num = cur.getInt(cur.getColumnIndex(F_INDEX_NUM));
				cur.close();
			}else{
				cur.close();
			}
		}

		return num;
	}
	
	/**
	 * "最近浏览"表中更新字段  也更新字段	F_INDEX_NUM
	 * @param productCode  :  商品编码
	 * @param object
	 */
	private void updateRecentBrowseInfo(String productCode , RecentBrowseBean object){
		// Moves the product to the top by giving it max+1; for example, with a maximum of 7 it
		// gets 8, even if it already held 7.
		int oldMaxIndexNum = getMinOrMaxIndexNum(false);
		int temp = oldMaxIndexNum+1 ;                // 表最大标识值  +1 
		ContentValues ct = new ContentValues();
		// The new-product, bargain and point-trade flags and the modify time are not in ct, so
		// they keep their old values.
		ct.put(F_INDEX_NUM, temp);
		ct.put(F_PRODUCT_NAME, object.productName);
		ct.put(F_PRICE, object.price);
		ct.put(F_VIP_PRICE, object.vipPrice);
		ct.put(F_SVIP_PRICE, object.svipPrice);
		ct.put(F_IMAGE_PATH, object.imagePath);
		ct.put(F_IMAGE_NAME, object.imageName);
		ct.put(F_COLOR_COUNT, object.colorCount);
		String[] conStrings = {productCode};
		db.update(TB_NAME_RECENT_BROWSE, ct, F_PRODUCT_CODE+"=?", conStrings);
		db.close();
	}
	/**
	 * "最近浏览"表中删除最旧一条数据
	 */
	private void deleteOldestRecentBrowseInfo(){
		int oldestId = getMinOrMaxIndexNum(true); //获取表中 最旧的一条数据 
		// Deletes every row sharing the minimum indexNum; on an empty table the minimum is 0,
		// which matches no row.
		db.delete(TB_NAME_RECENT_BROWSE, F_INDEX_NUM+"=?", new String[] {String.valueOf(oldestId)});
	}
	/**
	 * 最近浏览  添加一条数据 调用函数
	 */
	private void  saveRecentBrowseInfo(RecentBrowseBean object){
		int oldMaxIndexNum = getMinOrMaxIndexNum(false);
		// Each insert takes max+1, so indexNum keeps rising and never reuses the numbers of
		// evicted rows.
		int temp = oldMaxIndexNum+1 ;         // 表最大标识值  +1 
		ContentValues ct = new ContentValues();
		ct.put(F_PRODUCT_CODE, object.productId);
		ct.put(F_PRODUCT_NAME, object.productName);
		ct.put(F_PRICE, object.price);
		ct.put(F_VIP_PRICE, object.vipPrice);
		ct.put(F_SVIP_PRICE, object.svipPrice);
		ct.put(F_COLOR_COUNT, object.colorCount);
		ct.put(F_IMAGE_PATH, object.imagePath);
		ct.put(F_IMAGE_NAME, object.imageName);
		ct.put(F_NEW_PRODUCT_FLAG, object.newProductFlag);
		ct.put(F_BARGAIN_FLAG, object.bargainFlag);
		ct.put(F_POINT_TRADE_FLAG, object.pointTradeFlag);
		ct.put(F_INDEX_NUM, temp);
		ct.put(F_MODIFY_TIME, yUtils.getNowTime());
		db.insert(TB_NAME_RECENT_BROWSE, null, ct);
		db.close();
	}

	
// -----------------------------------create  db--------------------------------------------
	/**
	 * 创建数据库类
	 *
	 */
	private class DbHelper extends SQLiteOpenHelper {

	        public DbHelper(Context context) {
	            // 创建DB_NAME数据库
	            super(context, DB_NAME, null, DB_VERSION);
	        }

	        /**
	         * Runs only when the file does not exist yet. Both tables get an autoincrement _id,
	         * and every other column is text except indexNum, which is an integer so ordering by
	         * it is numeric.
	         */
	        @Override
	        public void onCreate(SQLiteDatabase db) {
	        	String sql = "";
	        	/**
	        	 *  最近浏览    table_recentBrowse
	        	 *  
	        	 */
	        	sql = "create table "+TB_NAME_RECENT_BROWSE+
	        	"("+F_ID+" integer primary key AUTOINCREMENT,"+
	        	F_PRODUCT_CODE+" text,"+
	        	F_PRODUCT_NAME+" text,"+ 
	        	F_PRICE+" text,"+
	        	F_VIP_PRICE+" text,"+
	        	F_SVIP_PRICE+" text,"+
	        	F_COLOR_COUNT+" text,"+
	        	F_IMAGE_PATH+" text,"+
	        	F_IMAGE_NAME+" text,"+
	        	F_NEW_PRODUCT_FLAG+" text,"+
	        	F_BARGAIN_FLAG+" text,"+
	        	F_POINT_TRADE_FLAG+" text,"+
	        	F_INDEX_NUM+" integer,"+        // 最近浏览 排序字段
	        	F_MODIFY_TIME+" text"+")";
	            db.execSQL(sql);
				/**
	        	 *  购物车       table_shopcar
	        	 *  
	        	 */
	            sql = "create table "+TB_NAME_SHOP_CAR+
		        	"("+F_ID+" integer primary key AUTOINCREMENT,"+
		        	F_PRODUCT_CODE+" text,"+
		        	F_PRODUCT_NAME+" text,"+ 
		        	F_IMAGE_PATH+" text,"+
		        	F_IMAGE_NAME+" text,"+
		        	F_PRICE+" text,"+
		        	F_SIZE+" text,"+
		        	F_SKU+" text,"+
		        	F_COLOR_NAME+" text,"+
		        	F_BUY_COUNT+" text,"+
		        	F_BELONG_TYPE+" text,"+
		        	F_REF+" text,"+
		        	PRODUCT_TYPE+" text,"+
		        	PRESENT_TYPE+" text,"+
		        	ZENG_ID+" text,"+
		        	ZENG_INDEX+" text,"+
		        	F_MODIFY_TIME+" text"+")";
		            db.execSQL(sql);
			
	        }

	        /**
	         * Called when DB_VERSION is higher than the stored version; it simply drops both
	         * tables and recreates them, with no data migration.
	         */
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        	db.execSQL("drop table if exists "+TB_NAME_SHOP_CAR);
	        	db.execSQL("drop table if exists "+TB_NAME_RECENT_BROWSE);
	            onCreate(db);
	        }
	    }
}
