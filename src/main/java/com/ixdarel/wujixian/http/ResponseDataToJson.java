/*
 * Converts a nested text record shaped like anyType{key=value; ...} into a JSONObject, recursing
 * into nested anyType blocks and gathering repeated keys into a JSONArray; plain values stay
 * strings.
 */
package com.ixdarel.wujixian.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDataToJson {

	@SuppressWarnings("unchecked")
	public static JSONObject  ResponseParseToJson(String response) throws ResponseException, JSONException {
		if (response.length()<9) {
			throw new ResponseException("ResponseParseToJson: length not correct");
		}

		// Drops the eight-character anyType{ prefix and the closing brace: "anyType{a=1; }" gives
		// "a=1; ", which the loop turns into {"a":"1"}.
		String step1=response.substring(8, response.length()-1);

		JSONObject jb=new JSONObject();
		StringBuilder key=new StringBuilder();
		StringBuilder value=null;
		// counter is the nesting depth; while it is above zero every character is copied into
		// value unchanged.
		int counter=0;
		String men;
		for (int s=0;s<step1.length();s++) {
			men=step1.substring(s, s+1);
			if (men.equals("{") && step1.substring(s-7, s).equals("anyType")) {
				counter++;
			}	else if (men.equals("}") && step1.substring(s+1, s+2).equals(";")) {
				counter--;
			}

			if (counter==0) {
				if (men.equals("=")) {
					value=new StringBuilder();
				} else {
					if (value!=null) {
						if (men.equals(";") && step1.substring(s+1, s+2).equals(" ")) {
							// A nested block is parsed by a recursive call on the whole value,
							// wrapper included.
							if (value.toString().startsWith("anyType")) {
								// A key seen twice becomes a JSONArray holding each of its values
								// in order.
								if (jb.has(key.toString().trim())) {
									Object jb2=jb.get(key.toString().trim());
									if (jb2 instanceof JSONArray) {
										((JSONArray) jb2).put(ResponseParseToJson(value.toString()));
										jb.put(key.toString().trim(), jb2);
									}
									else {
										JSONArray array=new JSONArray();
										array.put(jb2);
										array.put(ResponseParseToJson(value.toString()));
										jb.put(key.toString().trim(), array);
									}
								} else {
									jb.put(key.toString().trim(), ResponseParseToJson(value.toString()));
								}
							} else {
								jb.put(key.toString().trim(), value.toString());
							}

							// Resetting key and value starts the next pair after the "; "
							// separator.
							counter=0;
							key=new StringBuilder();
							value=null;
						} else {
							value.append(men);
						}
					} else {
						key.append(men);
					}
				}
			} else {
				if (value==null) {
					throw new ResponseException("ResponseParseToJson:value is null");
				}
				value.append(men);
			}

		}

		return jb;
	}
}
