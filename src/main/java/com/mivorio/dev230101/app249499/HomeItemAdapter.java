package com.mivorio.dev230101.app249499;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;

/**
 * Builds one card per entry of the activity arrays, then extraCount generated cards after them.
 */
public final class HomeItemAdapter extends CardAdapterBase
{
	private ItemClickListener clickListener;

	private String[] titles;
	private String[] subtitles;
	private String[] descriptions;
	private TypedArray iconsArray;
	private int classesArrayRes;

	/**
	 * Theme attributes read for each card. An attribute id of 0, as for the alt image, makes both
	 * lookups return null, so that image gets no URL, no signature and drawable id 0.
	 */
	private int wideImageDrawableAttr = R.attr.activity_wide_image_drawable;
	private int wideImageUrlAttr      = R.attr.activity_wide_image_url;
	private int altImageDrawableAttr  = 0;
	private int altImageUrlAttr       = 0;
	private int squareImageDrawableAttr = R.attr.activity_square_image_drawable;
	private int squareImageUrlAttr      = R.attr.activity_square_image_url;

	// Items with indices beyond the titles list

	private int extraCount;     // Count of extra items

	private String titleFormat;       // Format string for the title, %1$d = number
	private String subtitleFormat;    // Format string for the subtitle, %1$d = number
	private String descriptionFormat; // Description of the extra items
	private String iconFormat;        // Format string for the icon URL, %1$d = number
	private int extraOffset;          // Offset added to the index when formatting the icon URL

	// ---------------------------------------------------------------------------------------------
	//  Constructor
	// ---------------------------------------------------------------------------------------------

	public HomeItemAdapter(
			Context context,
			ItemClickListener clickListener,
            String resourcesName)
	{
		super(new CardLayoutProvider(), resourcesName);
		this.clickListener = clickListener;

		// Load images lists
		final Resources res = context.getResources();
		if (res != null)
		{
			// These arrays are read in parallel by card index, and titles.length sets the count,
			// so each must have at least as many entries as titles.
			titles       = res.getStringArray     (R.array.activity_000_titles);
			subtitles    = res.getStringArray     (R.array.activity_000_subtitles);
			descriptions = res.getStringArray     (R.array.activity_000_descriptions);
			// Only the array id is kept; createItem reads the class names again for every card.
			classesArrayRes = R.array.             activity_000_classes;
			try
			{
				// The icon array is optional. Without it, every card gets icon id 0.
				iconsArray = res.obtainTypedArray(R.array.activity_000_icons_48dp);
			}
			catch ( Resources.NotFoundException e) { iconsArray = null; }
		}

		int taskCount = titles.length;

		// Notify the listener of the count if desired
		if (sizeListener != null)
			sizeListener.onCountChanged(taskCount);
	}

	// ---------------------------------------------------------------------------------------------
	//  Images loading Functions
	// ---------------------------------------------------------------------------------------------

	private static Key getImageSignature(Context context, String url)
	{
		// A null URL means there is no image, so no signature is made.
		if (url != null)
		{
	        return ApplicationVersionSignature.obtain(context);
		}
		else  return null;
	}

	/**
	 * Treats an empty theme string the same as an unset attribute, so callers check only for null.
	 */
	private static String getNonEmptyString(Context context, int attrId)
	{
		if (attrId != 0)
		{
			String value = ResourceUtils.getThemeString(context, attrId);
			if (!"".equals(value)) return value;
			else         return null;
		}
		else  return null;
	}

	/**
	 * Turns the drawable the attribute points to into a resource URI. Returns null when the
	 * attribute or the resolved id is 0.
	 */
	private static String getAttrString(Context context, int attrId)
	{
		if (attrId != 0)
		{
			int id = ResourceUtils.getThemeResourceId(context, attrId);
			if (id != 0) return ResourceUtils.getResourceUri(context, id);
			else  return null;
		}
		else return null;
	}

	// ---------------------------------------------------------------------------------------------
	//  CardAdapterBase method implementations
	// ---------------------------------------------------------------------------------------------

	@Override
	public CardItem createItem(Context context, int index, int columnCount)
	{
		// Main Activities List Item
		if (index < titles.length)
		{
			// Indices below titles.length are activity cards. The next extraCount indices are
			// generated cards, and anything past that yields null.
			// Get the activity theme
			int                 themeId      = ResourceUtils.getActivityThemeId(context, context.getResources().getStringArray(classesArrayRes)[index]);
			// Each card uses the theme of the activity at the same index in the classes array, and
			// takes its colorPrimary from that theme.
			ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, themeId);
			int primaryColor = ResourceUtils.getThemeColor(themeWrapper, R.attr.colorPrimary);

			// Get the image header details
			int      imageDrawableId;
			Key imageSignature;
			String   wideImageUrl    = getNonEmptyString(themeWrapper, wideImageUrlAttr);
			// A URL set in the theme wins, and the drawable id is passed along with it. Otherwise
			// the drawable itself is loaded through its resource URI and the drawable id is 0.
			if (wideImageUrl != null)
			{
				imageSignature  = com.bumptech.glide.signature.EmptySignature.obtain();
				imageDrawableId = ResourceUtils.getThemeResourceId(themeWrapper, wideImageDrawableAttr);
			}
			else
			{
				wideImageUrl    = getAttrString(themeWrapper, wideImageDrawableAttr);
				imageSignature  = getImageSignature(themeWrapper, wideImageUrl);
				imageDrawableId = 0;
			}

			// Get the square image details
			Key squareImageSignature;
			int      squareImageDrawableId;
			String   squareImageUrl    = getNonEmptyString(themeWrapper, squareImageUrlAttr);
			if (squareImageUrl != null)
			{
				squareImageSignature  = com.bumptech.glide.signature.EmptySignature.obtain();
				squareImageDrawableId = ResourceUtils.getThemeResourceId(themeWrapper, squareImageDrawableAttr);
			}
			else
			{
				squareImageUrl        = getAttrString(themeWrapper, squareImageDrawableAttr);
				squareImageSignature  = getImageSignature(themeWrapper, squareImageUrl);
				squareImageDrawableId = 0;
			}

			// Get the alternate image details
			Key altImageSignature;
			int      altImageDrawableId;
			String   altImageUrl    = getNonEmptyString(themeWrapper, altImageUrlAttr);
			if (altImageUrl != null)
			{
				altImageSignature  = com.bumptech.glide.signature.EmptySignature.obtain();
				altImageDrawableId = ResourceUtils.getThemeResourceId(themeWrapper, altImageDrawableAttr);
			}
			else
			{
				altImageUrl        = getAttrString(themeWrapper, altImageDrawableAttr);
				altImageSignature  = getImageSignature(themeWrapper, altImageUrl);
				altImageDrawableId = 0;
			}

			// Get the icon
			int iconResId = (iconsArray != null ? iconsArray.getResourceId(index, 0) : 0);

			// Setup the item details and generate the item
			return new CardItemImpl.CardItemBuilder()
					.setTitle(titles[index])
					.setSubtitle(subtitles[index])
					.setDescription(descriptions[index])
					.setWideImage(wideImageUrl, imageSignature, imageDrawableId)
					.setAltImage(altImageUrl, altImageSignature, altImageDrawableId)
					.setSquareImage(squareImageUrl, squareImageSignature, squareImageDrawableId)
					.setIconResId(iconResId)
					.setColumnCount(columnCount)
					.setPrimaryColor(primaryColor)
					.setNew(this.isNewItem)
					.setClickListener(clickListener)
					.setAdPlacement(this.adPlacement)
					.setProMode(FeatureFlags.PRO_MODE)
					.setContext(context)
					.build();
		}

		// Extra Entries
		else if (extraCount > 0)
		{
			// The index is not rebased, so numbering continues after the titles. With 5 titles the
			// first generated card formats its title with 5 and its image URL with 5 +
			// extraOffset.
			return new CardItemImpl.CardItemBuilder()
					.setNew(this.isNewItem)
					.setTitle(String.format(titleFormat, index))
					.setSubtitle(String.format(subtitleFormat, index))
					.setDescription(descriptionFormat)
					.setWideImageUrl(String.format(iconFormat, extraOffset + index), com.bumptech.glide.signature.EmptySignature.obtain())
					.setAltImageUrl(String.format(iconFormat, index + extraOffset), com.bumptech.glide.signature.EmptySignature.obtain())
					.setColumnCount(columnCount)
					.setClickListener(clickListener)
					.setAdPlacement(this.adPlacement)
					.setProMode(FeatureFlags.PRO_MODE)
					.setContext(context)
					.setPrimaryColor(ResourceUtils.getThemeColor(context, R.attr.colorPrimary))
					.build();
		}
        else
		{
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------------
	//  RecyclerView.Adapter method implementations
	// ---------------------------------------------------------------------------------------------

	@Override
	public long getItemId(int index)
	{
        // Every card reports the same id.
        return -1;
	}

	@Override
	public int getItemCount()
	{
		// Must agree with createItem: titles first, then the extra entries.
		return titles.length + extraCount;
	}
}
