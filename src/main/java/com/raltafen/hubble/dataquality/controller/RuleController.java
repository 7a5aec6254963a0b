/*
 * Exposes rule management over REST under /rules: uploading a rule package as a zip, listing
 * rules, reading one, adding custom properties, deleting, replacing the package, editing details
 * and deriving a new rule from an existing one. Both upload endpoints validate the file name, copy
 * the upload into a fresh UUID-named folder under the configured upload path, and pass the file
 * path and its folder to RuleService. The unpaged listing builds its view objects here from
 * DataQualityRuleRepository, adding each rule's task count from TaskService, while every other
 * endpoint only delegates to RuleService. Failures reach the client as BaseException values
 * carrying an HTTP status and a short code string.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.BaseResponse;
import cetc.chinacloud.co.onex.common.dto.Metadata;
import cetc.chinacloud.co.onex.common.dto.PaginationParam;
import cetc.chinacloud.co.onex.common.dto.ResponseList;
import cetc.chinacloud.co.onex.common.dto.ResponseObject;
import cetc.chinacloud.co.onex.common.dto.ResultSet;

import com.raltafen.hubble.common.dao.jpa.DataQualityRuleRepository;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.dataquality.annotation.AuditLogging;
import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.OperationEnum;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleDerivationVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleDetailVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleInfo;
import com.raltafen.hubble.dataquality.model.vo.rule.RulePropertyVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleVo;
import com.raltafen.hubble.dataquality.service.RuleService;
import com.raltafen.hubble.dataquality.service.TaskService;
import com.raltafen.hubble.dataquality.utils.Utils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 规则相关API的控制器
 *
 */
@RestController
@RequestMapping("/rules")
@Api(value = "规则API")
public class RuleController {

	private Logger logger= LoggerFactory.getLogger(this.getClass());

	/**
	 * Base folder for uploaded zips, read from the property data.file.upload.path; it is passed
	 * through Utils.appendFileSeparator before a per-upload UUID folder name is appended.
	 */
	@Value("${data.file.upload.path}")
	public  String uploadPath;

	@Autowired
	private RuleService ruleService;
	
	@Autowired
	private TaskService taskService;
	
	/**
	 * Used directly only by getAllRules; the paged list and the other endpoints go through
	 * RuleService.
	 */
	@Autowired
	private DataQualityRuleRepository dataQualityRuleRepository;
	
	
	/**
	 * Takes the multipart field "file" and answers with the new rule's id as the response data.
	 */
	@RequestMapping(method = RequestMethod.POST)
	@ApiOperation(value = "创建规则")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "code=createRuleFail,创建规则失败;" +
					"code=zipIsNotExists,压缩文件不存在;" +
					"code=uploadJarToHdfsFail,上传jar到hdfs失败;" +
					"code=uploadZipFileFail,上传压缩包失败；" +
					"code=readConfigFileError,读取配置文件失败"),
			@ApiResponse(code = 400,message = "code=isNotZipFile,不是一个zip文件；" +
					"code=fileNotJarOrJson;上传文件不符合规范；"+
					"code=ruleNameIsExists;规则名称已存在，请修改配置文件中定义的规则名称；" +
					"code=uploadZipFileFail;上传压缩包失败；" +
					"code=ruleNameIsNull，规则名称不能为空；" +
					"code=ruleNameIsWrong,规则名称不符合规范；" +
					"code=ruleMainClassIsNull，规则主函数不能为空；" +
					"code=ruleParamNameIsNull，规则参数展示名称不能为空；" +
					"code=ruleSupportedDBNameIsNull，支持的数据库类型名不能为空；" +
					"code=ruleSupportedDBNameError，支持的数据库类型名不符合规范；" +
					"code=configFileFormError，配置文件内容不符合规范；" +
					"code=ruleIsFixedValueInvalid，规则参数是否固定只能配置0或1；" +
					"code=ruleParamValueIsEmpty，规则参数值不能为空；" +
					"code=ruleParamNameIsExists，规则参数名字不能重复；" +
					"code=zipContiansMorethanOneJar，上传Zip文件根目录中jar包多于1个；" +
					"code=zipContiansMorethanOneConf，上传Zip文件根目录中configuration.json多于1个；" +
					"code=zipContiansNoJar，上传Zip文件根目录中缺少jar包；" +
					"code=zipContiansNoConf，上传Zip文件根目录中缺少configuration.json；" +
					"code=rulePrototypeIsNull，配置文件中缺少规则元类型；" +
					"code=rulePrototypeError，配置文件中规则元类型错误；" +
					"code=rulePrototypeNotMatch，配置文件中规则元类型与原有元类型不匹配；" +
					"code=configParamsIsNull，配置文件中缺少规则参数；" +
					"code=ruleParamsCountNotMatch，配置文件中规则参数个数与原有参数个数不匹配;" +
					"code=ruleDescLonggerThanMaxLen，规则描述长度超过上限")
	})
	@AuditLogging(domainEnum=DomainEnum.DATAQUALITY_RULE, operationEnum=OperationEnum.DATAQUALITY_RULE_CREATE, resourceId = "data", resourceName = "数据质量规则id",resourceIdParamIndex = -1)
	public ResponseObject<Long> create(@RequestParam("file") MultipartFile file) {
		// The name must end in ".zip". String.matches has to match the whole name and is
		// case-sensitive, so "rule.zip" passes while "rule.zip.bak" and "RULE.ZIP" are rejected
		// with 400 isNotZipFile.
		String zipFileName = file.getOriginalFilename();
		logger.info("========上传压缩包名称:" + zipFileName);
		if(!zipFileName.matches(".*\\.zip")){
			throw new BaseException(HttpStatus.BAD_REQUEST.value(), "isNotZipFile","不是一个zip文件");
		}
		//只保留文件名部分，防止路径跳出上传目录
		zipFileName = FilenameUtils.getName(zipFileName);
		//重新定义压缩文件的路径
		String zipFileDir=Utils.appendFileSeparator(uploadPath)+UUID.randomUUID().toString()+File.separator;
		String zipFilePath=zipFileDir+zipFileName;
		try {
			//将上传的文件拷贝到定义的文件夹下面
			FileUtils.copyInputStreamToFile(file.getInputStream(), new File(zipFilePath));
			logger.info("上传并解压zip包{}到{}", zipFileName, zipFileDir);
		} catch (Exception e) {
			logger.error("上传文件失败", e);
			throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "uploadZipFileFail", "上传压缩包失败");
		}
		// RuleService receives both the zip path and its folder; the id it returns becomes the
		// response data.
		Long id=ruleService.create(zipFilePath, zipFileDir);
		return new ResponseObject<Long>(id);
	}

	/**
	 * Returns every rule that matches the keyword with no paging, for callers that need the full
	 * list.
	 */
	@RequestMapping(value="/all",method = RequestMethod.GET)
	@ApiOperation(value = "获取所有规则")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "INTERNAL_SERVER_ERROR")
	})
	public ResponseObject<List<RuleVo>> getAllRules(@ApiParam(value = "关键字") @RequestParam(value = "keyword",required = false)String keyword){
		List<RuleVo>  ruleVoList=new ArrayList<>();
		// A missing keyword is turned into an empty string before the repository query, so the
		// query never receives null.
		List<RulePo> rules=dataQualityRuleRepository.getAllRules(keyword==null?"":keyword);
		// If the repository returns null or nothing, the response still holds an empty list rather
		// than null.
		if(rules!=null&&rules.size()>0){
			for(RulePo po:rules){
				RuleVo vo=new RuleVo();
				vo.setId(po.getId());
				// The creation time is sent as the numeric value from getTime(), not as a date
				// object.
				vo.setCreateTime(po.getCreateTime().getTime());
				vo.setDescription(po.getDescription());
				vo.setName(po.getName());
				vo.setSupportedDB(po.getSupportedDB());
				// This makes one TaskService count call per rule, so a list of N rules costs N
				// extra lookups.
				Integer taskCount=taskService.countByRuleId(po.getId());
				vo.setTaskCount(taskCount);
				ruleVoList.add(vo);
			}
		}
		return new ResponseObject<>(ruleVoList);
	}
	
	
	/**
	 * Paged listing. pageNow defaults to 1 and pageSize to 10. Unlike getAllRules, the keyword is
	 * passed on unchanged and may be null.
	 */
	@RequestMapping(method = RequestMethod.GET)
	@ApiOperation(value = "获取规则列表")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "INTERNAL_SERVER_ERROR")
	})
	public ResponseList<RuleVo> getRules(@RequestParam(value = "pageNow", required = false, defaultValue = "1") Integer pageNow,
										 @RequestParam(value = "pageSize", required = false, defaultValue = "10") Integer pageSize,
										 @ApiParam(value = "关键字") @RequestParam(value = "keyword", required = false)String keyword) {

		List<RuleVo> result = ruleService.getRules(pageNow, pageSize, keyword);
		// The total is fetched in a separate call with the same keyword and becomes the count in
		// the pagination metadata. For example, 25 matching rules with pageSize 10 report a total
		// of 25 while the page holds at most 10 items.
		Integer counts=ruleService.getRuleCount(keyword);

		Metadata metadata = new Metadata(new PaginationParam(pageNow, pageSize, counts));
		return new ResponseList<RuleVo>(new ResultSet<RuleVo>(metadata, result));
	}

	@RequestMapping(value="/{id}",method = RequestMethod.GET)
	@ApiOperation(value = "获取规则详情")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "INTERNAL_SERVER_ERROR"),
			@ApiResponse(code = 404,message = "code=ruleNotExist,规则已不存在"),
	})
	public ResponseObject<RuleDetailVo> getRule(@ApiParam(value="规则id", required=true) @PathVariable("id") Integer id) {
		// The status is set to 200 explicitly. A missing rule is reported by the service call
		// below as 404 ruleNotExist, as the annotation declares.
		ResponseObject<RuleDetailVo> response = new ResponseObject<>();
		response.setStatus(200);
		response.setData(ruleService.getRuleById(id));
		return response;
	}
	
	@RequestMapping(value="/{id}",method = RequestMethod.PUT)
	@ApiOperation(value = "增加自定义属性")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "INTERNAL_SERVER_ERROR")
	})
	@AuditLogging(domainEnum=DomainEnum.DATAQUALITY_RULE, operationEnum=OperationEnum.DATAQUALITY_RULE_ADD_CUSTOMIZED_PROPERTY, resourceName = "数据质量规则id")
	public void update(@ApiParam(value = "规则id", required = true)@PathVariable("id") Integer id,
			@ApiParam(value = "自定义属性", required = true)@RequestBody List<RulePropertyVo> properties){
		// The handler returns void, so a successful call gives an empty response body. How the
		// given properties are merged with existing ones is left entirely to RuleService.
		ruleService.updateRuleProperty(id, properties);
	}
	
	
	
	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
	@ApiOperation(value = "删除规则")
	@ApiResponses(value={
			@ApiResponse(code = 404,message = "code=ruleNotExist,规则不存在"),
			@ApiResponse(code = 409,message = "code=relationTaskNotNull,已关联任务，不能删除"),
			@ApiResponse(code = 409,message = "code=RelationPlanNotNull,已关联规划，不能删除"),
			@ApiResponse(code = 500,message = "InternalServerError")
	})
	@AuditLogging(domainEnum=DomainEnum.DATAQUALITY_RULE, operationEnum=OperationEnum.DATAQUALITY_RULE_DELETE, resourceName = "数据质量规则id")
	public BaseResponse deleteRule(@ApiParam(value = "规则id", required = true)@PathVariable("id") int id) {
		// Not-found and still-referenced checks (404, 409) are raised by the service. This method
		// only reports 200 once the delete returns.
		ruleService.deleteRule(id);
		return new BaseResponse(HttpStatus.OK.value());
	}
	
	/**
	 * Replaces the package of an existing rule. The id comes from the path and the zip from the
	 * multipart field "file".
	 */
	@RequestMapping(value = "/{id}/zipfile/put", method = RequestMethod.POST)
	@ApiOperation(value = "更新规则包")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "code=createRuleFail,更新规则包失败;" +
					"code=zipIsNotExists,压缩文件不存在;" +
					"code=uploadJarToHdfsFail,上传jar到hdfs失败;" +
					"code=uploadZipFileFail,上传压缩包失败;" +
					"code=readConfigFileError,读取配置文件失败"),
			@ApiResponse(code = 400,message = "code=isNotZipFile,不是一个zip文件;" +
					"code=fileNotJarOrJson;" +
					"上传文件不符合规范" +
					"code=uploadZipFileFail;" +
					"上传压缩包失败;" +
					"code=ruleNameIsNull，规则名称不能为空;" +
					"code=ruleNameIsWrong,规则名称不符合规范;" +
					"code=ruleMainClassIsNull，规则主函数不能为空;" +
					"code=ruleParamNameIsNull，规则参数展示名称不能为空;" +
					"code=ruleSupportedDBNameIsNull，支持的数据库类型名不能为空;" +
					"code=ruleSupportedDBNameError，支持的数据库类型名不符合规范;" +
					"code=configFileFormError，配置文件内容不符合规范;" +
					"code=configurationMismatchingError，上传配置与原有配置不匹配;"+
					"code=updateRuleFail，更新规则失败"),
			@ApiResponse(code = 404,message = "code=ruleNotExist,规则不存在"),
			@ApiResponse(code = 409,message = "code=jarConflict,规则jar包被占用,无法更新")
	})
	@AuditLogging(domainEnum=DomainEnum.DATAQUALITY_RULE, operationEnum=OperationEnum.DATAQUALITY_RULE_UPDATE_PACKAGE, resourceName = "数据质量规则id",resourceIdParamIndex = 1)
	public BaseResponse updateZipFile(@RequestParam("file") MultipartFile file,
			@ApiParam(value = "规则id", required = true)@PathVariable("id") Integer id) {
		String zipFileName = file.getOriginalFilename();
		logger.info("========上传压缩包名称:" + zipFileName);
		// Uses the same ".zip" name check as create, so the same names pass or fail.
		if(!zipFileName.matches(".*\\.zip")){
			throw new BaseException(HttpStatus.BAD_REQUEST.value(), "isNotZipFile","不是一个zip文件");
		}
		//只保留文件名部分，防止路径跳出上传目录
		zipFileName = FilenameUtils.getName(zipFileName);
		//重新定义压缩文件的路径
		String zipFileDir=new StringBuffer(Utils.appendFileSeparator(uploadPath)).append(UUID.randomUUID().toString()).append(File.separator).toString();
		String zipFilePath=zipFileDir+zipFileName;
		try {
			FileUtils.copyInputStreamToFile(file.getInputStream(), new File(zipFilePath));
			logger.info("上传并解压zip包{}到{}", zipFileName, zipFileDir);
		} catch (Exception e) {
			logger.info("上传文件失败");
			e.printStackTrace();
			throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "uploadZipFileFail","上传压缩包失败");
		}
		// The service receives the rule id along with the new zip path and folder. No id is
		// returned because the rule keeps its existing one.
		ruleService.updateZipFile(id,zipFilePath , zipFileDir);
		return new BaseResponse(HttpStatus.OK.value());
	}
	
	
	@RequestMapping(value = "/{id}/info/put", method = RequestMethod.POST)
	@ApiOperation(value = "更新规则详情")
	@ApiResponses(value={
			@ApiResponse(code = 400,message = "code=updateFixedParamError,无法更新非固定参数" +
					"code=ruleNameIsNull，规则名称不能为空;" +
					"code=ruleNameIsWrong,规则名称不符合规范;" +
					"code=ruleSupportedDBNameIsNull，支持的数据库类型名不能为空;" +
					"code=ruleSupportedDBNameError，支持的数据库类型名不符合规范;" +
					"code=ruleParamValueIsEmpty，规则参数值不能为空;" +
					"code=ruleDescLonggerThanMaxLen，规则描述长度超过上限"
			),
			@ApiResponse(code = 404,message = "code=ruleNotExist,规则不存在;" +
					"code=paramNotExist,要更新的参数不存在"),
			@ApiResponse(code = 500,message = "InternalServerError")
	})
	@AuditLogging(domainEnum=DomainEnum.DATAQUALITY_RULE, operationEnum=OperationEnum.DATAQUALITY_RULE_UPDATE_INFO, resourceName = "数据质量规则id")
	public BaseResponse updateInfo(@ApiParam(value = "规则id", required = true)@PathVariable("id") int id,
								   @ApiParam(value = "规则详情", required = true)@RequestBody RuleInfo ruleInfo) {
		// Exceptions are translated in a fixed order. A BaseException from the service is rethrown
		// unchanged so its own status and code, such as 404 ruleNotExist, reach the client.
		try {
			ruleService.updateRuleInfo(id,ruleInfo);
		} catch (Exception e) {
			if(e instanceof BaseException) {
				throw e;
			}
			// Any other exception whose message contains the text rule_name_unique is reported as
			// 400 ruleNameIsExists. The null check on the message keeps contains from throwing.
			if(e.getMessage() != null && e.getMessage().contains("rule_name_unique")){
				throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsExists","规则名称已存在");
			}
			// Anything else becomes a 500 with code updateRuleInfoError, and the raw exception
			// message is passed through to the client.
			throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(),"updateRuleInfoError",e.getMessage());
		}
		return new BaseResponse(HttpStatus.OK.value());
	}


	@RequestMapping(value = "/{id}/derivation", method = RequestMethod.POST)
	@ApiOperation(value = "复制规则以创建新规则")
	@ApiResponses(value={
			@ApiResponse(code = 500,message = "code=createRuleFail,创建规则失败;" +
					"code=uploadJarToHdfsFail,上传jar到hdfs失败"),
			@ApiResponse(code = 400,message = "code=ruleNameIsExists;" +
					"规则名称已存在，请修改规则名称;" +
					"code=ruleNameIsNull，规则名称不能为空;" +
					"code=ruleNameIsWrong，规则名称不符合规范;" +
					"code=ConfigFileFormError，配置文件内容不符合规范;" +
					"code=ruleParamValueIsEmpty，规则固定参数值不能为空;" +
					"code=ruleParamsCountNotMatch，配置文件中规则参数个数与原有参数个数不匹配;" +
					"code=ruleDescLonggerThanMaxLen，规则描述长度超过上限"),
			@ApiResponse(code = 404,message = "code=ruleNotExist,规则不存在;" +
					"code=paramNotExist,要更新的参数不存在;"+
					"code=propertyNotExist,规则属性不存在;"+
					"code=jarNotExist,规则jar包不存在")
	})
	@AuditLogging(domainEnum=DomainEnum.DATAQUALITY_RULE, operationEnum=OperationEnum.DATAQUALITY_RULE_DERIVE, resourceName = "数据质量规则id")
	public BaseResponse derive(
			@ApiParam(value = "规则id", required = true)@PathVariable("id") int id,
			@ApiParam(value = "规则详情", required = true)@RequestBody RuleDerivationVo ruleDerivationVo) {
		// The source rule id comes from the path and the changed name, description and parameters
		// from the body. Every check and the copy itself happen in RuleService, and success
		// returns a plain 200 without the new rule's id.
		ruleService.derive(id, ruleDerivationVo);
		return new BaseResponse(HttpStatus.OK.value());
	}

}
