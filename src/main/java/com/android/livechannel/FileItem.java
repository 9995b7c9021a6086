/*
 * Holds one entry of a file listing (name, kind and path) and orders entries: the parent entry
 * first, then folders, then files, each group by name.
 */
package com.android.livechannel;

public class FileItem implements Comparable {
	
	public static final int TYPE_FILE = 2; //文件
	public static final int TYPE_FOLDER = 1; //文件夹
	public static final int TYPE_PARENT = 0; //父目录

	private String name = null; //文件(目录)名称
	private int type = TYPE_PARENT; //文件(目录)类型
	private String path = null; //文件(目录)路径
	
	public FileItem(String name,int type,String path)
	{
		
		// Only the three TYPE_ constants pass, so every item has a kind that a list row can draw.
		if(type != TYPE_PARENT && type != TYPE_FOLDER && type != TYPE_FILE) throw new IllegalArgumentException("Illegel type of file");
		
		this.name = name;
		this.type = type;
		this.path = path;
	}
	
	public int compareItem(FileItem another)
	{
		if(this.type != another.type)
		{
			// Types are 0, 1 and 2, so a parent (0) against a file (2) gives -2 and sorts first.
			return this.type - another.type; //返回两者的类型差
		}
		else return this.name.compareTo(another.name);//返回两者的名称差
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getPath() {
		return path;
	}
	
	@Override
	public int compareTo(Object o) 
	{
		return compareItem( (FileItem)o);
	}
}
