/*
 * Turns a status JSON object into a Code holding its numeric status, its message and its technical
 * message.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.code.Code;

import org.json.JSONObject;

public class CodeParser extends Parser<Code> {

	public CodeParser(boolean hd) {
		super(hd);
	}

	@Override
	public Code parse(JSONObject jso) throws Exception {
		Code code = new Code();

		// 0 is the default passed to getInt for statusCode.
		code.setCode(				getInt(	 	jso, "statusCode",			0, true));
		code.setMsg(				getString(	jso, "statusMsg",			false));
		code.setTechnicalMsg(		getString(	jso, "statusTechnicalMsg",	false));
		
		return code;
	}

}
