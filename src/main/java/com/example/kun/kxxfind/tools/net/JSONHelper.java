/*
 * Wraps fastjson parsing around one shared ParserConfig to turn server responses into beans.
 * toClass is the entry point used by the request classes. It trims one enclosing bracket pair,
 * parses the remainder as a single object, and returns null on empty or unparsable text.
 * parseArray and deserializeArray build typed lists with a DefaultJSONParser over the same config.
 */
package com.example.kun.kxxfind.tools.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Overrides getDeserializer only to call super, so it behaves like a plain ParserConfig. Every
	 * parse in this class uses this one instance.
	 */
	private static ParserConfig defaultConfig = new ParserConfig() {
		@Override
		public ObjectDeserializer getDeserializer(Class<?> clazz, Type type) {
			return super.getDeserializer(clazz, type);
		}
	};

	@Deprecated
	public static <T> T deserialize(Class<T> returnType, JSONObject jsonObject) {
		return JSON.parseObject(jsonObject.toString(), returnType,
				defaultConfig, JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
	}

	@Deprecated
	public static <T> List<T> deserialize(Type type, JSONArray jsonArray) {

		return JSON.parseArray(jsonArray.toString(), (Class<T>) type);
	}

	/**
	 *
	 * 例如.deserializeArray(User.class,result)
	 *
	 */
	public static <T> List<T> deserializeArray(Type type, String result) {

		// Casts the Type to a Class, so the type passed in must be a plain Class such as
		// User.class.
		return parseArray(result, (Class<T>) type);
	}


	/**
	 * Null text returns null rather than an empty list. handleResovleTask runs before close so
	 * that fastjson's pending reference tasks are applied to the filled list.
	 */
	public final static <T> List<T> parseArray(String text, Class<T> clazz) {
		if (text == null) {
			return null;
		} else {
			List<T> list = new ArrayList();
			DefaultJSONParser parser = new DefaultJSONParser(text,defaultConfig);
			parser.parseArray(clazz, list);
			JSON.handleResovleTask(parser, list);
			parser.close();
			return list;
		}
	}
	public static <T> T deserialize(Type returnType, String result)
			throws Exception {
		return JSON.parseObject(result, returnType,
				defaultConfig, JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
	}

	/**
	 *
	 *例如.toClass(result,User.class)
	 *
	 */
	public static <T> T toClass(String result, Class<T> type) {
		T returnType = null;
		// Null or empty input only prints a message, and the method returns null.
		if(TextUtils.isEmpty(result)){
			System.out.println("为空");
		}else {
			// Strip a leading "[" and a trailing "]" so a one-element array parses as an object
			if(result.substring(0,1).equals("[")){
				result=result.substring(1,result.length());
			}
			// Runs after the first strip. Example: "[{"a":1}]" loses "[" above and "]" here,
			// leaving "{"a":1}". Text without brackets passes through unchanged.
			if(result.substring(result.length() - 1, result.length()).equals("]")){
				result=result.substring(0,result.length()-1);
			}
			try {
				// Parse errors are caught and printed, so the caller gets null instead of an
				// exception.
				returnType = deserialize(type, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return returnType;
	}
	



}
