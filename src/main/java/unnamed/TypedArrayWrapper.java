/*
 * Pairs a TypedArray of styled attributes with its Context so that attribute values can be
 * resolved as resources. The static obtain methods call Context.obtainStyledAttributes with a
 * style, an AttributeSet, or an AttributeSet plus default style attribute and resource, and pass
 * the result to the constructor. Most getters pass straight through to the TypedArray.
 * getColorStateList, getDrawable, getDrawableIfKnown and getFont first turn the attribute into a
 * resource id and resolve that id. Call recycle when finished, after which the wrapper must not be
 * read.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A wrapper around {@link TypedArray} that resolves color state lists,
 * drawables and fonts through the app's resource helpers.
 */
public class TypedArrayWrapper {

    public final Context context;
    public final TypedArray typedArray;
    /**
     * Created lazily by getFont and reused on later calls as the value holder passed to
     * ResourcesCompat.getFont.
     */
    public TypedValue typedValue;

    public static TypedArrayWrapper obtain(Context context,
        int styleResId, int[] attrIds)
    {
        TypedArray attributes =
            context.obtainStyledAttributes(styleResId, attrIds);

        return new TypedArrayWrapper(context, attributes);
    }

    public static TypedArrayWrapper obtain(Context context,
        AttributeSet attributeSet, int[] attrIds)
    {
        TypedArray attributes =
            context.obtainStyledAttributes(attributeSet, attrIds);

        return new TypedArrayWrapper(context, attributes);
    }

    /**
     * Passes defStyleAttr and defStyleRes through, so default styles can supply values that the
     * AttributeSet lacks.
     */
    public static TypedArrayWrapper obtainWithRange(Context context,
        AttributeSet attrs, int[] attrIds, int defStyleAttr,
        int defStyleRes)
    {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            attrIds, defStyleAttr, defStyleRes);

        return new TypedArrayWrapper(context, attributes);
    }

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public boolean getBoolean(int index, boolean defValue) {
        return typedArray.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return typedArray.getColor(index, defValue);
    }

    /**
     * Returns a non-null {@link ColorStateList} if one could be found.
     * Otherwise, return null.
     */
    public ColorStateList getColorStateList(int index) {
        // Resource references go through AppCompatResources first. The platform lookup is used when the
        // attribute is absent, is not a reference (id 0, such as a literal color), or AppCompatResources
        // returns null.
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(context, resourceId);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    public Drawable getDrawable(int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                // Unlike getColorStateList, the AppCompatResources result is returned even when null,
                // with no platform fallback.
                return AppCompatResources.getDrawable(context, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Unlike getDrawable, a missing attribute or a value that is not a resource reference (id 0)
     * gives null instead of a platform lookup. The id is resolved through DrawableManager with
     * true as the third argument.
     */
    public Drawable getDrawableIfKnown(int index) {
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return DrawableManager.getInstance().getDrawable(context, resourceId, true);
            }
        }
        return null;
    }

    public float getFloat(int index, float defValue) {
        return typedArray.getFloat(index, defValue);
    }

    public Typeface getFont(int index, int style,
        ResourcesCompat.FontCallback fontCallback)
    {
        // No hasValue check is made here: getResourceId returns 0 both for a missing attribute and
        // for a non-reference value, and either case gives null.
        int resourceId = typedArray.getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }

        if (typedValue == null) {
            typedValue = new TypedValue();
        }
        return ResourcesCompat.getFont(context, resourceId, typedValue,
            style, fontCallback);

    }

    public int getInt(int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return typedArray.getInteger(index, defValue);
    }

    public int getLayoutDimension(int index, int defValue) {
        return typedArray.getLayoutDimension(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    public String getString(int index) {
        return typedArray.getString(index);
    }

    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    public CharSequence[] getTextArray(int index) {
        return typedArray.getTextArray(index);
    }

    /**
     * Exposes the underlying array; recycling it directly has the same effect as recycle and ends
     * use of this wrapper.
     */
    public TypedArray getArray() {
        return typedArray;
    }

    public boolean hasValue(int index) {
        return typedArray.hasValue(index);
    }

    /**
     * The TypedArray goes back to the platform for reuse, so no getter may be called afterwards.
     */
    public void recycle() {
        typedArray.recycle();
    }


}
