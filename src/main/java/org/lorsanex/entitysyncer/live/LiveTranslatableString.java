/*
 * Per-locale string value: read the translation for one locale, list the locales present, set one
 * translation, or clear.
 */
package org.lorsanex.entitysyncer.live;

import java.util.Set;

import org.lorsanex.entitysyncer.SimpleLocale;
import org.lorsanex.entitysyncer.live.any.LiveStruct;

public interface LiveTranslatableString extends LiveValue, LiveStruct {
	String get(SimpleLocale locale);
	
	Set<SimpleLocale> getTranslationKeys();
	
	@Override
	void clear();

	void setTranslation(SimpleLocale locale, String translation);
}
