/*
 * Lists the slide kinds, each tied to its feed type string; getSlideType finds one by exact,
 * case-sensitive match and returns null for null or unknown names.
 */
package com.ralnedor.gpsforthesoul.api.slideshow;

public enum SlideType 
{
	TYPE_VIDEO("video"), TYPE_TWEET("tweet"), TYPE_IMAGE("image"), TYPE_ANIMATED_GIF("gif"), TYPE_QUOTE("quote");
	
	private String typeName;
	
	SlideType(String typeName) 
	{
		this.typeName = typeName;
	}
	
	private boolean isName(String typeName)
	{
		return this.typeName.equals(typeName);
	}
	
	public static SlideType getSlideType(String typeName)
	{
		for(SlideType type : values())
		{
			if (type.isName(typeName))
			{
				return type;
			}
		}
		return null;
	}
}
