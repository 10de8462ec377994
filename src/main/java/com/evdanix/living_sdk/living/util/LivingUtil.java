/*
 * Static helpers: date formatting and string checks, soft-keyboard control through
 * InputMethodManager, image URL completion, reading and editing gift or expression XML files, zip
 * extraction, and a few device queries. parseFromXml reads entries with a pull parser, matching
 * attributes by position. modifySon, discardSon and createSon each parse the file fresh into a
 * DOM, change the children of the root's first element, and transform the whole document back over
 * the same file. The XML, zip and reflection methods catch and print exceptions, then return what
 * was built so far or a default.
 */
package com.evdanix.living_sdk.living.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.a.a.a.a.a_2;
import com.evdanix.living_sdk.living.emotion.Expression;
import com.evdanix.living_sdk.living.emotion.Gift;
import com.evdanix.living_sdk.living.emotion.LivingEmotionAssist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class LivingUtil {
	/**
	 * Shared by every getTimeFormat call and created together on its first call.
	 */
	private static SimpleDateFormat sf;
	private static Date date;
	private static a_2 mCache;
	public static Context context;
	public static boolean speakInLivingSDK = false;//直播间音频播放
	public static boolean autoClickFlag=false;

	public static boolean KeyBoardFlag=false;
	public static boolean KeyBoardCallBackFlag=false;
	//毫秒时间戳格式化为 yyyy-MM-dd
	public static String getTimeFormat(long milliseconds){
		// The first call builds the Date and the yyyy-MM-dd formatter; later calls only reset the
		// time on that same Date, so the formatter is reused in the device's default time zone.
		if(date == null){
			date = new Date(milliseconds);
			sf = new SimpleDateFormat("yyyy-MM-dd");
		}else{
			date.setTime(milliseconds);
		}
		return sf.format(date);
	}
	
	// 得到指定字符串 包含制定字符数的个数
	public static int count(String total,String target){
		
		int count=0;
		int index=0;
		int fromIndex = index;
		// Counts non-overlapping matches, because the search resumes after the end of each match:
		// count("aaaa", "aa") finds index 0, resumes at 2, finds 2, resumes at 4, and returns 2.
		while((index = total.indexOf(target, fromIndex))!=-1){
			
			fromIndex=index+target.length();	
			count++;
			
		}
		
		return count;

	}

	// 判断指定字段是否为空，空就判断是否是“null”、"[]"或者 "" 
	public static boolean isNull(String str){
		
		boolean flag=false;
		
		// A null, an empty string, the literal text "null" and the literal "[]" all count as
		// empty; " " or "NULL" do not.
		if(str==null || str.length()==0 || "null".equals(str) || str.equals("[]")){
			
			flag=true;
			
		}
		
		return  flag;
		
	}
	/**
	 *输入框弹出键盘
	 */
	public static void WeakKeyDialogShow(Context context, View view) {
		// Asks the input method to show the keyboard for the view, then issues a forced toggle as
		// a second request.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 *隐藏输入框键盘
	 */
	public static void WeakKeyDialogHide(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * 隐藏输入键盘
	 */
	public static void WeakKeyDialogHide(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The activity must have a focused view, since its window token is read directly.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

/**
	 * 补全图片链接
	 * */
	public static String getHttpUrl(String url) {
		if (!url.startsWith("http://")) {
			String str = "http://images.example/" + url;
			try {
				// The whole prefixed string is form-encoded, and every "+" that a space became is
				// then turned into "%20".
				str = URLEncoder.encode(str, "utf-8");
				str = str.replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
			}
			// Restores ':' and '/' so the scheme and path stay readable; other encoded characters
			// stay encoded, e.g. "img/a b.png" ends as the prefix followed by "img/a%20b.png".
			str = str.replaceAll("%3A", ":").replaceAll("%2F", "/");
			return str;
		}
		return url;
	}

    /**
     * 是否魅族手机
     */
    public static boolean isMeiZuPhone(){
        String brand = Build.BRAND;
        // Compares the build brand string, ignoring case.
        return (brand.equalsIgnoreCase("meizu")) ;
    }
	/**
	 * 截取掉null
	 */
	public static String subStrNull(String str){
		String son="";
		if(TextUtils.isEmpty(str)){
			return son;
		}
		// Removes every occurrence of "null", not only a whole-word one: "nullabc null" becomes
		// "abc "; null or empty input gives "".
		if(str.contains("null")){
			son=str.replace("null", "");
		}else{
			son=str;
		}
		return son;
	}
	/**
	 * 解析xml<br>
	 * @param directory 目录
	 * @param document 标签名
	 * */
	public static List parseFromXml(Context context,String directory,String document) {
		List giftlist=new ArrayList();
		InputStream inStream = null;
		try {
			// The file is read from the fixed gift directory joined with the given relative name;
			// context plays no part in locating it.
			inStream =new FileInputStream(LivingEmotionAssist.GIFTPATH+File.separator +directory);
			// 创建XmlPullParser实例
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			Gift entity = null;
			while (eventType!= XmlPullParser.END_DOCUMENT) {
		          switch(eventType){
		              case XmlPullParser.START_DOCUMENT:
		                   break;
		              case XmlPullParser.START_TAG:
		                   if(document.equals(parser.getName())){
		                  entity = new Gift();//创建entity
						   // Attributes are taken by position, not by name, so each matching
						   // element must list id, state, imgKey, type, fileName, fileUrl,
						   // orderNum and imgKeyName in that order; a non-numeric id, state or
						   // type throws and ends parsing.
						   entity.setId(Integer.parseInt(parser.getAttributeValue(0)));
						   entity.setState(Integer.parseInt(parser.getAttributeValue(1)));
						   entity.setImgKey(parser.getAttributeValue(2));
						   entity.setType(Integer.parseInt(parser.getAttributeValue(3)));
						   entity.setFileName(parser.getAttributeValue(4));
						   entity.setFileUrl(parser.getAttributeValue(5));
						   entity.setOrderNum(parser.getAttributeValue(6));
						   entity.setImgKeyName(parser.getAttributeValue(7));
		                     }
		                   break;
		              case XmlPullParser.END_TAG:
		                   if(document.equals(parser.getName())){
		                  // An entity is added only when its own end tag is reached, so one cut
		                  // off by a parse error is not in the result.
		                  giftlist.add(entity);
		                  entity = null;
		                   }
		                   break;
		              }
		        	eventType = parser.next();//进入下一个元素
				}
			inStream.close();
		}catch (Exception e) {
			// On any failure the caller still gets the list collected up to that point, possibly
			// empty.
			e.printStackTrace();
		}finally{
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return giftlist;
	}
	 //查找Gift标签，打印其数量
		public static void getFamilyMemebers(String filename){ //filename 是xml文件   
			DocumentBuilderFactory builderFactory =DocumentBuilderFactory.newInstance();
			builderFactory.setIgnoringElementContentWhitespace(true);    
			try{
				DocumentBuilder db= builderFactory.newDocumentBuilder();
				Document dc=db.parse(new File(filename));
				NodeList children=dc.getElementsByTagName("Gift");
				for(int i=0;i<children.getLength();i++){  
					Element child = (Element)children.item(i);
					if(child!=null){
					}
					else{
						break;
					} 
				}
				// Logs how many Gift elements the whole document holds, at any depth.
				Log.e("90909", "sonlist==="+children.getLength());
			}
			catch (Exception e){
				e.printStackTrace();
			}           
		}
		
		/**
		 * 获得xml中指定标签的节点数
		 * */
		public static int getXmlChildCount(String filename, String device) {
			int count=0;
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			try {
				DocumentBuilder db = factory.newDocumentBuilder();
				Document dc=db.parse(new File(filename));
				NodeList children=dc.getElementsByTagName(device);
				// Counts matching elements at any depth; a missing or unparsable file leaves the
				// count at 0.
				count=children.getLength();
			}catch (Exception e) {

			}
			return count;
		}
		
		//修改,判断xml文件中id与entity相同的纪录,如果有就将其id属性改为11111
		public static void modifySon(String filename, Gift entity){ //filename 是xml文件  
		    DocumentBuilderFactory builderFactory =DocumentBuilderFactory.newInstance();
		    builderFactory.setIgnoringElementContentWhitespace(true);
		    Element root = null;  //root -- 根目录    
		    try{
		        DocumentBuilder db= builderFactory.newDocumentBuilder();
		        Document dc=db.parse(new File(filename));
		       
		        root = dc.getDocumentElement(); //root目前指的是根节点
		        // Only the element children of the root's first element are examined; whitespace
		        // between them is skipped.
		        Element payload=(Element)root.getElementsByTagName("*").item(0);//payload是根节点下面的第一个节点
		        NodeList children=payload.getChildNodes();   //payload的所有子节点的集合
		        for(int i=0;i<children.getLength();i++)
		        {
		        	if (!(children.item(i) instanceof Element)) continue;
		        	Element child1 = (Element)children.item(i); //child1是其中一个子节点
		            String id=child1.getAttribute("id");     

		            // Ids are compared as text, so an entity id of 7 matches "7" but not "07";
		            // every match is changed, not just the first.
		            if(id.equals(entity.getId() + "")){  

		            	child1.setAttribute("id", "11111");   
		                
		            }
		        

		        }        
		        Transformer tf=TransformerFactory.newInstance().newTransformer();   
		        // Rewrites the file even when no id matched; if the root has no child element, the
		        // cast lookup fails, the exception is printed and the file is untouched.
		        tf.transform(new DOMSource(dc), new StreamResult(new File(filename)));  //将修改后的内容返回文档          

		    }
		    catch (Exception e){
		        e.printStackTrace();
		    }                       
		}
		
		// 删除
		public static void discardSon(String filename, Gift entity){ //filename 是xml文件  
		    DocumentBuilderFactory builderFactory =DocumentBuilderFactory.newInstance();
		    builderFactory.setIgnoringElementContentWhitespace(true);
		    Element root = null;  //root -- 根目录    
		    try{
		        DocumentBuilder db= builderFactory.newDocumentBuilder();
		        Document dc=db.parse(new File(filename));
		        
		        root = dc.getDocumentElement(); //root目前指的是根节点
		        Element payload=(Element)root.getElementsByTagName("*").item(0);//payload是根节点下面的第一个节点
		        NodeList children=payload.getChildNodes();   //payload的所有子节点的集合
		        for(int i=0;i<children.getLength();i++)
		        {
		        	if (!(children.item(i) instanceof Element)) continue;
		        	Element child1 = (Element)children.item(i); //child1是其中一个子节点
		            String id=child1.getAttribute("id");     

		            if(id.equals(entity.getId() + "")){  

		            	// Removing a child shifts the later siblings left in the live list;
		            	// stepping i back makes the next pass re-read the same index. With [A, B,
		            	// C], removing B at 1 moves C to 1 and C is still checked.
		            	payload.removeChild(children.item(i));
		            	i--;
		                
		            }
		       

		        }        
		        Transformer tf=TransformerFactory.newInstance().newTransformer();   
		        tf.transform(new DOMSource(dc), new StreamResult(new File(filename)));  //将修改后的内容返回文档          

		    }
		    catch (Exception e){
		        e.printStackTrace();
		    }                       
		}
		/*增*/
		public static void createSon(String filename,Expression entity ,String type){ //filename 是xml文件  
		    DocumentBuilderFactory builderFactory =DocumentBuilderFactory.newInstance();
		    // Whitespace text nodes are kept here, so the existing formatting between elements is
		    // written back as it was.
		    builderFactory.setIgnoringElementContentWhitespace(false);
		    
		    try{
		    	File f = new File(filename);
		        DocumentBuilder db= builderFactory.newDocumentBuilder();
		        Document dc = db.parse(f);
		        Element root = (Element)(dc.getDocumentElement()); //root目前指的是根节点
		        // The element's tag name is the caller's type argument, so it must match the tag
		        // that parseFromXml and the other editors look for.
		        Element son=dc.createElement(type);  //创建一个名为type的子节点
		        son.setAttribute("id", entity.getId()+"");//给son添加属性
		        son.setAttribute("state", entity.getState()+"");
		        // imgKey is wrapped in 【】 unless it already contains 【: "smile" is stored as
		        // "【smile】", while "【smile】" is kept as is.
		        if(entity.getImgKey().contains("【")){
		        	son.setAttribute("imgKey", entity.getImgKey());
		        }else{
		        	son.setAttribute("imgKey", "【"+entity.getImgKey()+"】");
		        }
		        son.setAttribute("type", entity.getType()+"");
		        son.setAttribute("fileName", entity.getFileName());
		        son.setAttribute("fileUrl", entity.getFileUrl());
		        son.setAttribute("orderNum",entity.getOrderNum()+"");
		        // imgKeyName falls back to imgKey when absent; in both branches the wrap decision
		        // looks at imgKey, not at imgKeyName.
		        if(entity.getImgKeyName()!=null){
		        	if(entity.getImgKey().contains("【")){
		        		 son.setAttribute("imgKeyName", entity.getImgKeyName());
		        	}else{
		        		 son.setAttribute("imgKeyName", "【"+entity.getImgKeyName()+"】");
		        	}
		        }else{
		        	if(entity.getImgKey().contains("【")){
		        		 son.setAttribute("imgKeyName", entity.getImgKey());
		        	}else{
		        		 son.setAttribute("imgKeyName", "【"+entity.getImgKey()+"】");
		        	}
		        }
		          
		        // The first element in document order under the root, which is the root's first
		        // child element; with none, appendChild fails and nothing is written.
		        Node islet=root.getElementsByTagName("*").item(0);
		       
		        // The new node is appended under the root's first element, not under the root
		        // itself.
		        islet.appendChild(son); 

		        Transformer tf=TransformerFactory.newInstance().newTransformer();   
		        tf.transform(new DOMSource(dc), new StreamResult(new File(filename))); //将修改的内容写进原文档里

		    }
		    catch (Exception e){
		        e.printStackTrace();
		    }                       
		}
		/**
		 * xpath的单个查询节点
		 * */
		public static Node selectSingleNode(String expression, Element source){
			
			Node result = null;
			XPathFactory xpathFactory = XPathFactory.newInstance();
			XPath xpath = xpathFactory.newXPath();
			try {
				// Evaluates relative to source and returns the first matching node in document
				// order, or null when nothing matches or the expression cannot be compiled.
				result = (Node)xpath.evaluate(expression, source, XPathConstants.NODE);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			return result;
			
		}
		/**
		 * 解压zip文件
		 * @param context 上下文参数
		 * @param input1 zip文件路径
		 * @param output1 解压文件到指定路径
		 * @param target1 assets中zip所在目录
		 * @param zipName zip名称
		 * @param json 未使用
		 * @return 解压出的文件名列表
		 */
		public static ArrayList Ectract(Context context,String input1,String output1,String target1,String zipName,String json){
	    	File localFile=new File(input1);//zip文件路径
	     	InputStream source = null;
	    	ZipInputStream ZipSource = null;
	    	AssetManager am=null;
	    	ArrayList name=new ArrayList();
			try {
		    	// An existing file at input1 is preferred; otherwise the zip is opened from the
		    	// app assets.
		    	if(!localFile.exists()){
		    		am=context.getResources().getAssets();
		    		context.getAssets().list("expression");
		    		// The asset path is plain concatenation, so target1 needs its own trailing
		    		// separator.
		    		source=am.open(target1+zipName);
		    	}else{
		    		source=new FileInputStream(input1);
		    	}
		    	ZipSource = new ZipInputStream(source);          
		        ZipEntry localZipEntry;
		      //使用256字节buffer
		        byte[] buffer = new byte[256];
		     	//每次读取的字节数
		        int ic = 0;
		        //解压压缩包
		        while(( localZipEntry = ZipSource.getNextEntry()) != null)
		        {
		    		//创建解压缩目录
		    		String dir =output1.substring(0,output1.length()-1);
		         	// Drops the last character of output1, so output1 is expected to end with a
		         	// separator; the directory is created before any entry is written.
		         	File unzipFile = new File(dir);
		            //判断文件不存在的话，就创建该文件夹
		    		 if (!unzipFile.exists())
			             unzipFile.mkdirs();
			         File entryFile;
			         if(!localFile.exists()){
			        	 entryFile = new File(output1 + File.separator + localZipEntry.getName());
			         }else{
			        	 entryFile = new File(output1 + File.separator + localZipEntry.getName());
			         }
			         // Any entry whose name would resolve outside output1, for example through
			         // "../", is skipped without being written or listed.
			         if (!isInsideDir(new File(output1 + File.separator), entryFile)) {
			        	 ZipSource.closeEntry();
			        	 continue;
			         }
		           //目录条目只创建目录
		           if (localZipEntry.isDirectory())
		           {
		            // Directory entries only create folders and add no name to the result.
		            if (!entryFile.exists())
		              entryFile.mkdirs();
		            ZipSource.closeEntry();
		            //继续解压
		            continue;
		           }
		         //写入文件 
		         if (!entryFile.exists())
		           entryFile.createNewFile();
		         //某文件建立输出流
		         FileOutputStream localFileOutputStream = new FileOutputStream(entryFile);
		          //把名称存进LIST
		         name.add(entryFile.getName());
		         // Copies the entry in 256-byte chunks; the finally block closes the output file
		         // even when reading fails midway.
		         try {
		         while ((ic = ZipSource.read(buffer)) != -1)
		         {
		           localFileOutputStream.write(buffer, 0, ic);
		         }
		         } finally {
		           localFileOutputStream.close();
		         }
		        ZipSource.closeEntry();     
		    }
			source.close();
			ZipSource.close();
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
		    	try {
		    		if(ZipSource != null){
		    			ZipSource.close();
		    		}
		    		if(source != null){
		    			source.close();
		    		}
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	}
		    	// The zip at input1 is deleted whenever it exists, including after a failed
		    	// extraction; assets are never removed.
		    	if(localFile.exists()){
		    		localFile.delete();//解压完成删除zip文件
		    	}
			}
			// Holds only the last path segment of each extracted file, in entry order, and may be
			// partial after an IO error.
			return name;
		}
		/**
		 * The separator is appended before the prefix test so that a base of "/out" does not
		 * accept "/out2/x"; both sides are canonical, so ".." and links are resolved first.
		 */
		private static boolean isInsideDir(File dir, File file) throws IOException {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}
		/**
		 * 判断是否安装微信
		 */
		public static boolean isWeixinAvilible(Context context) {
			final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			// Scans every installed package for an exact match on the fixed package name.
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					if (pn.equals("com.tencent.mm")) {
						return true;
					}
				}
			}
			return false;
		}
	/**
	 * 获取手机状态栏的高度
	 */
	public static int getStatusHeight(Context context){
		int statusHeight = -1;
		try {
			// Reads the status bar height resource id by reflection from the platform's internal
			// dimension class, then resolves it to pixels.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays -1 when the reflection or lookup throws, so callers must treat a negative value as
		// unknown.
		return statusHeight;


	}

	/**
	 * 隐藏系统键盘
	 */
	public static void hiddenInput(Activity activity){
		InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only while the input method reports itself active; the activity must then have a
		// focused view.
		if(imm.isActive()){
			imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
