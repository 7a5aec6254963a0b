/*
 * Manages data-quality rules that arrive as uploaded zip packages holding one root jar and a root
 * configuration.json. Creation unpacks the zip and validates the configuration. It then stores the
 * rule row and its parameter rows through RuleDao and copies the jar into jarDir, on local disk or
 * HDFS depending on spark.master. Jar names follow j.<uuid>.<version>.jar, so a package update can
 * bump the version and find every stored copy by its uuid. Updates either edit fields and fixed
 * parameter values in place and push those values to tasks, or replace the package after checking
 * its parameter keys against the stored ones. Derivation copies an existing rule's parameters,
 * properties and jar under a new name and uuid, and deletion refuses rules still referenced by
 * tasks or plans.
 */
package com.raltafen.hubble.dataquality.service.impl;

import cetc.chinacloud.co.onex.common.mapper.ModelMapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.raltafen.hubble.common.dao.jpa.DataResPlanRepository;
import com.raltafen.hubble.common.dao.jpa.RuleDao;
import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.DataResPlanPO;
import com.raltafen.hubble.common.po.jpa.RuleParamPo;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.common.po.jpa.RulePropertyPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.dataquality.config.Constant;
import com.raltafen.hubble.dataquality.config.FileLocationEnum;
import com.raltafen.hubble.dataquality.config.SupportedDBEnum;
import com.raltafen.hubble.dataquality.enums.ParamTypeEnum;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.pojo.RuleParamConfig;
import com.raltafen.hubble.dataquality.model.pojo.RuleParamMetadata;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleDerivationVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleDetailVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleInfo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleParamInfo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleParamVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RulePropertyVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleVo;
import com.raltafen.hubble.dataquality.service.RuleService;
import com.raltafen.hubble.dataquality.utils.RegexIncludePathFilter;
import com.raltafen.hubble.dataquality.utils.RuleJarFileComparator;
import com.raltafen.hubble.dataquality.utils.RuleJarPathComparator;
import com.raltafen.hubble.dataquality.utils.Utils;
import com.chinacloud.hubble.commoms.utils.hdfs.HdfsFileSystemProxy;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.EmptyFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.fs.Path;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static org.springframework.http.HttpStatus.INTERNAL_SERVER_ERROR;

/**
 * Storage mode is chosen at runtime by comparing sparkMaster with "local", "standalone" and
 * "yarn"; for any other value the jar copy and delete steps do nothing.
 */
@Service("ruleService")
public class RuleServiceImpl implements RuleService {

  private Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * Joined with resultTable by "/" to form the result table location reported in rule details.
   */
  @Value("${spark.job.output.url}")
  private String resultUrl;
  @Value("${spark.job.output.table}")
  private String resultTable;
  /**
   * Jar names are appended to this directory by plain concatenation, so the value needs its
   * trailing separator; it is also the directory listed when searching for a rule's jar versions.
   */
  @Value("${spark.job.jar.dir}")
  private String jarDir;
  @Value("${spark.master}")
  private String sparkMaster;
  @Autowired
  private ModelMapper mapper;
  @Autowired
  private RuleDao ruleDao;
  @Autowired
  private HdfsFileSystemProxy hdfsProxy;
  /**
   * Used only in getRules, to count the tasks of each listed rule.
   */
  @Autowired
  private TaskServiceImpl taskService;
  @Value("${hdfs.url}")
  private String hdfsUrl;
  @Autowired
  private DataResPlanRepository dataResPlanRepository;
  /**
   * Receives fixed parameter values after a rule update so that existing tasks of the rule follow
   * the new values.
   */
  @Autowired
  private TaskDao taskDao;

  /**
   * Builds one RuleVo per rule of the requested page, and each rule costs an extra countByRuleId
   * lookup, so a page of 20 rules issues 20 count queries after the list query. Any exception,
   * including one from a count, is logged and replaced by a 500 getRuleListError.
   */
  @Override
  public List<RuleVo> getRules(int pageNow, int pageSize, String keyword) {
    List<RuleVo> results = new ArrayList<>();
    try {
      List<RulePo> list = ruleDao.getRules(pageNow, pageSize, Utils.escape(keyword));
      for (RulePo rulePo : list) {
        RuleVo ruleVo = new RuleVo();
        ruleVo.setId(rulePo.getId());
        ruleVo.setName(rulePo.getName());
        ruleVo.setDescription(rulePo.getDescription());
        ruleVo.setSupportedDB(rulePo.getSupportedDB());
        if(rulePo.getCreateTime()!=null) {
          // Creation time is exposed as epoch milliseconds; rules without one leave the field
          // unset.
          ruleVo.setCreateTime(rulePo.getCreateTime().getTime());
        }
        Integer taskCount = taskService.countByRuleId(rulePo.getId());
        ruleVo.setTaskCount(taskCount);
        results.add(ruleVo);
      }
      return results;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "getRuleListError", "获取规则列表出错");
    }
  }

  /**
   * Meant to be paired with getRules for paging; both pass the keyword through the same escaping
   * before the DAO sees it.
   */
  @Override
  public Integer getRuleCount(String keyword) {
    return ruleDao.getRuleCount(Utils.escape(keyword));
  }

  /**
   * Assembles the full detail view, and a missing rule gives 404. Parameters go through the
   * ModelMapper, while properties are copied field by field so their database id becomes
   * propertyId, which updateRuleProperty later uses to tell updates from inserts.
   */
  @Override
  public RuleDetailVo getRuleById(Integer id) {
    RulePo rulePo = ruleDao.getRuleById(id);
    if(rulePo == null) {
      throw new BaseException(HttpStatus.NOT_FOUND.value(), "RuleNotExist", "规则已不存在");
    }

    RuleDetailVo ruleDetailVo = new RuleDetailVo();
    ruleDetailVo.setId(rulePo.getId());
    ruleDetailVo.setName(rulePo.getName());
    ruleDetailVo.setDescription(rulePo.getDescription());
    ruleDetailVo.setSupportedDB(rulePo.getSupportedDB());
    ruleDetailVo.setCreateTime(rulePo.getCreateTime() == null ? null : rulePo.getCreateTime().getTime());
    ruleDetailVo.setResultTable(resultUrl + "/" + resultTable);
    ruleDetailVo.setPrototpye(rulePo.getPrototype());
    ruleDetailVo.setParams(mapper.mapList(rulePo.getDataqualityRuleParams(), RuleParamVo.class));

    List<RulePropertyVo> rulePropertyVoList = new ArrayList<>();
    List<RulePropertyPo> propertyPoList = rulePo.getDataqualityRuleProperties();
    for(RulePropertyPo propertyPo : propertyPoList) {
      RulePropertyVo propertyVo = new RulePropertyVo();
      propertyVo.setPropertyId(propertyPo.getId());
      propertyVo.setName(propertyPo.getName());
      propertyVo.setValue(propertyPo.getValue());
      rulePropertyVoList.add(propertyVo);
    }
    ruleDetailVo.setProperties(rulePropertyVoList);

    return ruleDetailVo;
  }

  /**
   * Returns 1 without touching storage when the rule is already gone, so repeated deletes succeed;
   * otherwise the DAO's result is returned. Rules still linked to tasks or resource plans are
   * refused with 409, and these checks run before any jar is removed, so a refused delete leaves
   * storage intact. Jars go before the row, and a storage failure throws, which keeps the row.
   */
  @Override
  public int deleteRule(int id) {
    RulePo po = ruleDao.getRuleById(id);
    if (po == null) {
      return 1;
    }
    List<TaskPo> list = po.getDataqualityTasks();
    if (list != null && list.size() > 0) {
      throw new BaseException(HttpStatus.CONFLICT.value(), "RelationTaskNotNull", "relation task is not null");
    }

    List<DataResPlanPO> plans= dataResPlanRepository.findAllByRuleId(po.getId());
    if(null!=plans&&plans.size()>0){
      throw new BaseException(HttpStatus.CONFLICT.value(), "RelationPlanNotNull", "relation plan is not null");
    }

    //删除存储中对应的jar
    deleteAllJarsByJarName(po.getJarPath());

    return ruleDao.deleteRuleById(id);
  }

  /**
   * Expects zipFilePath to lie inside a working directory of its own: the finally block deletes
   * the zip's whole parent directory, extracted files included, whether creation succeeded or
   * failed. zipFileDir must name that same directory with a trailing separator, since parseZipFile
   * compares extracted paths against it as strings. The returned value is the new rule's database
   * id.
   */
  @Override
  @SuppressWarnings({"unchecked","rawtypes"})
  public Long create(String zipFilePath, String zipFileDir) {
    File zipFile = null;
    RulePo rulePo = null;
    try {
      //解压上传的rule zip文件
      zipFile = new File(zipFilePath);
      Map<String, File> files = parseZipFile(zipFile, zipFileDir);
      //读取配置并入库
      rulePo = readConfigFile(files);
      //存储jar到对应存储
      String absJarPath = jarDir + rulePo.getJarPath();
      // The jar is copied only after the rule and its parameters are stored; a failed copy lands
      // in the catch below.
      uploadFile(files.get("rule_jar_filename_key"), absJarPath, FileLocationEnum.LOCAL_DISK);
      return rulePo.getId();
    } catch (Exception e) {
      logger.error("create rule file error.", e);
      // A rule whose jar could not be stored is removed again, as readConfigFile does on its own
      // failures.
      if (rulePo != null) {
        ruleDao.deleteRuleById(rulePo.getId());
      }
      // Validation errors keep their own code and message; anything else becomes a generic
      // createRuleFail.
      if (e instanceof BaseException) {
        throw e;
      } else {
        throw new BaseException(INTERNAL_SERVER_ERROR.value(), "createRuleFail", "创建规则失败");
      }
    } finally {
      try {
        FileUtils.deleteDirectory(zipFile.getParentFile());
        logger.info("删除zip包{}", zipFile.getAbsolutePath());
      } catch (IOException e) {
        logger.error("删除zip包{}失败", zipFile.getAbsolutePath(), e);
      }
    }
  }


  //解压zip文件到其所在目录
  private List<File> unzipFile(File zipFile) {
    byte buffer[] = new byte[1024];
    List<File> list = new ArrayList<>();
    try {
      if (!zipFile.exists()) {
        logger.error("解压失败，文件 " + zipFile + " 不存在!");
        throw new BaseException(INTERNAL_SERVER_ERROR.value(), "zipIsNotExists", "压缩文件不存在");
      }
      ZipFile zip = new ZipFile(zipFile, "UTF-8");
      Enumeration entries = zip.getEntries();
      // The canonical form with a trailing separator lets the prefix test below reject entries
      // that leave the directory through .. as well as sibling directories that only share the
      // name prefix: with target /tmp/up/, a file resolving to /tmp/upx/a fails the test.
      String targetDir = zipFile.getParentFile().getCanonicalPath() + File.separator;
      while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        File file = new File(zipFile.getParent() + File.separator
                + entry.getName());
        //跳过解压后会落在目标目录之外的条目
        if (!file.getCanonicalPath().startsWith(targetDir)) {
          continue;
        }
        if (entry.isDirectory()) {
          file.mkdirs();
        } else {
          // Parent directories are created on demand because an archive may list a file before its
          // directory entry, or without one.
          File parent = file.getParentFile();
          if (!parent.exists()) {
            parent.mkdirs();
          }
          InputStream in = zip.getInputStream(entry);
          OutputStream out = new FileOutputStream(file);
          int len = 0;
          // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
          while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
          }
          in.close();
          out.flush();
          out.close();
          list.add(file);
        }
      }
      zip.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  //读取配置文件
  private RulePo readConfigFile(Map<String, File> files) {
    File configFile = files.get("rule_conf_filename_key");
    File jarFile = files.get("rule_jar_filename_key");

    Long ruleId = null;
    String fileString = "";
    try {
      // An unreadable file only prints its stack trace, leaving fileString empty for the parsing
      // below.
      fileString = FileUtils.readFileToString(configFile, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      //规则基本属性入库
      JSONObject jsonObject = JSON.parseObject(fileString);
      RulePo rulePo = saveRule(jsonObject);
      ruleId = rulePo.getId();
      // 参数属性入库
      JSONArray jsonArray = jsonObject.getJSONArray("params");
      boolean oldVersion = StringUtils.isNotBlank(jsonObject.getString("mainClass"));
      // Checked after the rule row is saved, so a missing or empty params array still goes through
      // the catch below and removes that row.
      if (jsonArray == null || jsonArray.size() < 1) {
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "configParamsIsNull", "配置文件中缺少规则参数");
      }

      // Superset and mark parameters come from superset.metadata.json and mark.metadata.json
      // inside the jar; either file may be absent, which gives an empty list.
      RuleParamConfig ruleParamConfig = RuleParamConfig.builder()
              .supersetParamList(getRuleParamsFromJar(jarFile, "superset.metadata.json"))
              .markParamList(getRuleParamsFromJar(jarFile, "mark.metadata.json"))
              .customParamList(JSON.parseObject(jsonArray.toString(), new TypeReference<List<RuleParamMetadata>>() {
              }))
              .build();

      // In the plugin layout the counter numbers custom parameters 1, 2, 3 in file order, and
      // validation uses it only to name the failing parameter in messages. It is reset afterwards
      // so that saving starts again at 1.
      AtomicInteger counter = new AtomicInteger(1);
      ruleParamConfig.getCustomParamList().forEach(param -> validAndParseCustomParam(oldVersion, counter, param));

      counter.set(1);
      // With two custom, one superset and one mark parameter in the plugin layout, the saved
      // sequence numbers are 1 and 2 for the custom rows, 3 for the superset row and 4 for the
      // mark row.
      saveRuleParams(ruleId, oldVersion, ruleParamConfig, counter);
      return rulePo;
    } catch (Exception e) {
      logger.error("Read config file error.", e);
      if (ruleId != null) {
        ruleDao.deleteRuleById(ruleId);
      }
      if (e instanceof BaseException) {
        throw (BaseException) e;
      } else if (e instanceof com.alibaba.fastjson.JSONException) {
        logger.error(e.getMessage(), e);
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ConfigFileFormError", "配置文件内容不符合规范");
      } else if (e.getMessage().contains("rule_name_unique")) {
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsExists", "规则名称已存在");
      } else if (e.getMessage().contains("rule_param_name_unique")) {
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamNameIsExists", "规则参数名字不能重复");
      } else {
        throw new BaseException(INTERNAL_SERVER_ERROR.value(), "readConfigFileError", e.getMessage());
      }
    }
  }

  /**
   * Writes custom, then superset, then mark parameter rows, each tagged with its ParamTypeEnum
   * type. Custom rows take seq from the file in the older layout and from the shared counter
   * otherwise. Superset and mark rows always take the counter and advance it, so in the plugin
   * layout they continue numbering after the custom ones. Custom rows store the config JSON
   * prepared by validAndParseCustomParam; the other two types store their whole metadata
   * serialized here.
   */
  private void saveRuleParams(long ruleId, boolean oldVersion, RuleParamConfig ruleParamConfig, AtomicInteger counter) {
    ruleParamConfig.getCustomParamList().forEach(param -> {
      RuleParamPo paramPo = new RuleParamPo(param.getDescription(), param.getExample(),
              param.getKey(), oldVersion ? param.getSeq() : counter.get(),
              new RulePo(ruleId), param.getIsFixed(), param.getValue(), param.getConfig(), param.getFrameType());
      paramPo.setType(ParamTypeEnum.CUSTOM.getType());
      ruleDao.create(paramPo);
      if (!oldVersion) counter.incrementAndGet();
    });

    ruleParamConfig.getSupersetParamList().forEach(param -> {
      RuleParamPo paramPo = new RuleParamPo(param.getDescription(), param.getExample(),
              param.getKey(), counter.get(),
              new RulePo(ruleId), param.getIsFixed(), param.getValue(), JSON.toJSONString(param), param.getFrameType());
      paramPo.setType(ParamTypeEnum.SUPERSET.getType());
      ruleDao.create(paramPo);
      counter.incrementAndGet();
    });

    ruleParamConfig.getMarkParamList().forEach(param -> {
      RuleParamPo paramPo = new RuleParamPo(param.getDescription(), param.getExample(),
              param.getKey(), counter.get(),
              new RulePo(ruleId), param.getIsFixed(), param.getValue(), JSON.toJSONString(param), param.getFrameType());
      paramPo.setType(ParamTypeEnum.MARK.getType());
      ruleDao.create(paramPo);
      counter.incrementAndGet();
    });
  }

  /**
   * Rejects a custom parameter with a blank display name, an isFixed other than 0 or 1, or a fixed
   * flag without a value. Messages name it by seq in the older layout and by position otherwise: a
   * third parameter with isFixed 2 in the plugin layout is reported as 【3】. It then defaults a
   * blank frameType to input and stores the parameter's own JSON, default included, as its config,
   * so it must run before saveRuleParams reads getConfig.
   */
  private void validAndParseCustomParam(boolean oldVersion, AtomicInteger counter, RuleParamMetadata param) {
    if (StringUtils.isBlank(param.getDisplayName())) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamNameIsNull", "规则参数【" + (oldVersion ? param.getSeq() : counter.get()) + "】展示名称不能为空");
    }
    if (param.getIsFixed() != 0 && param.getIsFixed() != 1) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleIsFixedValueInvalid", "规则参数【" + (oldVersion ? param.getSeq() : counter.get()) + "】是否固定只能配置0或1");
    }
    if (param.getIsFixed() == 1 && StringUtils.isBlank(param.getValue())) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamValueIsEmpty", "规则固定参数【" + (oldVersion ? param.getSeq() : counter.get()) + "】值不能为空");
    }

    if (StringUtils.isBlank(param.getFrameType())) {
      param.setFrameType("input");
    }

    param.setConfig(JSON.toJSONString(param));
    if (!oldVersion) counter.incrementAndGet();
  }

  /**
   * Reads a JSON array of parameter metadata from a named entry at the jar root; a missing entry
   * is logged and yields an empty mutable list rather than an error. OrderedField keeps object
   * fields in document order while parsing. The jar is closed by try-with-resources, and I/O
   * errors propagate to the caller.
   */
  private List<RuleParamMetadata> getRuleParamsFromJar(File jarFile,
                                                       String configJsonFilePath) throws IOException {
    try (JarFile jar = new JarFile(jarFile)) {
      JarEntry configFileEntry = jar.getJarEntry(configJsonFilePath);
      if (Objects.isNull(configFileEntry)) {
        logger.warn("Config file [{}] not found in jar [{}]", configJsonFilePath, jarFile.getName());
        return Lists.newArrayList();
      }

      logger.info("Read config file [{}] in jar [{}]", configFileEntry.getName(), jarFile.getName());
      return JSON.parseObject(IOUtils.toString(jar.getInputStream(configFileEntry)),
              new TypeReference<List<RuleParamMetadata>>() {
              }, Feature.OrderedField);
    }
  }

  //规则基本属性入库
  private RulePo saveRule(JSONObject jsonObject) {
    validBaseParams(jsonObject);

    String mainClass = jsonObject.getString("mainClass");
    String ruleMainClass = StringUtils.isNotBlank(mainClass) ? mainClass : "com.raltafen.hubble.dataquality.core.PluginApplicationRunner";
    RulePo rulePo = new RulePo(new Date(), jsonObject.getString("description"),
            ruleMainClass, jsonObject.getString("name"),
            jsonObject.getString("supportedDB"), updateJarName(""), jsonObject.getString("prototype"));
    rulePo.setPluginClass(jsonObject.getString("pluginClass"));
    rulePo.setSupersetExtensionClass(jsonObject.getString("supersetExtensionClass"));
    ruleDao.create(rulePo);

    return rulePo;
  }

  /**
   * Shared by creation and package updates. Checks run in order: name, description length,
   * presence of mainClass or pluginClass, supportedDB and prototype. The first failure stops with
   * a 400.
   */
  private void validBaseParams(JSONObject jsonObject) {
    String ruleName = (String) jsonObject.get("name");
    if (StringUtils.isBlank(ruleName))
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsNull", "规则名称不能为空");
    String reg = "^(?!_|^\\d)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]{1,50}$";
    if (!ruleName.matches(reg)) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsWrong", "规则名称不符合规范");
    }

    String ruleDescription = (String) jsonObject.get("description");
    // A missing description passes; only a present one is measured against
    // RULE_DESCRIPTION_MAX_LEN.
    if (ruleDescription != null && ruleDescription.length() > Constant.RULE_DESCRIPTION_MAX_LEN) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleDescLonggerThanMaxLen", "规则描述长度超过上限");
    }

    String mainClass = jsonObject.getString("mainClass");
    String pluginClass = jsonObject.getString("pluginClass");
    // Either class is enough: a mainClass selects the older layout, and a pluginClass alone runs
    // under the default plugin runner that saveRule sets.
    if (StringUtils.isBlank(mainClass) && StringUtils.isBlank(pluginClass)) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "pluginClassIsNull", "插件实现类不能为空");
    }

    String supportedDB = (String) jsonObject.get("supportedDB");
    validSupportedDb(supportedDB);

    String prototype = jsonObject.getString("prototype");
    if (StringUtils.isBlank(prototype))
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "rulePrototypeIsNull", "配置文件中缺少规则元类型");
  }

  /**
   * Splits the comma-separated list and checks each non-blank name with
   * SupportedDBEnum.checkDBType, so empty segments are ignored: for "a,,b" only a and b are
   * checked. The first unknown name is quoted in the error.
   */
  private void validSupportedDb(String supportedDB) {
    if (StringUtils.isBlank(supportedDB))
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "configParamsIsNull", "配置文件中缺少支持的数据库参数");
    String[] dbArray = supportedDB.split(",");
    for (String db : dbArray) {
      if (StringUtils.isNotBlank(db)) {
        if (!SupportedDBEnum.checkDBType(db)) {
          throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleSupportedDBNameError", "支持的数据库类型名【" + db + "】不符合规范");
        }
      }
    }
  }

  /**
   * 存储规则包(独立模式存储到本地、集群模式存储到hdfs)
   *
   * @param file                  待存储文件
   * @param path                  存储路径
   * @param srcfileLocationType 源文件存储类型枚举
   */
  private void uploadFile(File file, String path, FileLocationEnum srcfileLocationType) {
    try {
      if ("local".equals(sparkMaster) || "standalone".equals(sparkMaster)) {
        FileUtils.copyFile(file, new File(path));
      } else if ("yarn".equals(sparkMaster)) {
        Path pathPrefix = new Path(jarDir);
        if (!hdfsProxy.exists(pathPrefix)) {
          hdfsProxy.mkdirs(pathPrefix, false);
        }
        Path srcPath = new Path(file.getAbsolutePath());
        Path desPath = new Path(path);

        if (srcfileLocationType == FileLocationEnum.LOCAL_DISK) {
          hdfsProxy.copyFromLocalFile(srcPath, desPath);
        } else if (srcfileLocationType == FileLocationEnum.HDFS) {
          hdfsProxy.copyFromHdfsFile(srcPath, desPath);
        }
        logger.info("将插件包中jar拷贝到存储路径:{}", path);
      }
    } catch (Exception e) {
      logger.error("拷贝插件包中jar到存储路径:{} 失败", path, e);
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "uploadJarFail", "上传jar包到文件系统失败");
    }

  }

  /**
   * 更新规则属性
   *
   * @param id        规则ID
   * @param properties 属性列表
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public void updateRuleProperty(Integer id, List<RulePropertyVo> properties) {
    //根据ID查询规则
    RulePo rulePo = ruleDao.getRuleById(id);
    if (rulePo == null) {
      throw new BaseException(HttpStatus.NOT_FOUND.value(), "RuleNotExist", "规则已不存在");
    }
    // A property with a propertyId overwrites that row, while one without is inserted as a new
    // property of this rule; properties absent from the list are left untouched. The transaction
    // rolls back every write if any one fails.
    for (RulePropertyVo propertyVo : properties) {
      RulePropertyPo propertyPo = new RulePropertyPo();
      propertyPo.setDataqualityRule(new RulePo(id));
      propertyPo.setName(propertyVo.getName());
      propertyPo.setValue(propertyVo.getValue());
      propertyPo.setId(propertyVo.getPropertyId());

      if(propertyVo.getPropertyId() != null) {
        ruleDao.updateRuleProperty(propertyPo);
      } else {
        ruleDao.create(propertyPo);
      }
    }
  }


  /**
   * 更新规则基本信息
   *
   * @param id     规则ID
   * @param ruleInfo 规则信息
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public void updateRuleInfo(Integer id, RuleInfo ruleInfo) {
    RulePo rulePo = ruleDao.getRuleById(id);
    if (rulePo == null) {
      throw new BaseException(HttpStatus.NOT_FOUND.value(), "RuleNotExist", "规则已不存在");
    }
    // Each requested parameter is matched to the stored ones by sequence number, and only fixed
    // parameters may change. A blank value or an unknown sequence number aborts, and an accepted
    // value is written onto the loaded entity. For example, params [{seqNumber 2, value 5}] on a
    // rule whose seq 2 is not fixed fail with updateFixedParamError.
    for (int i = 0; i < ruleInfo.getParams().size(); i++) {
      boolean foundParam = false;
      for (int j = 0; j < rulePo.getDataqualityRuleParams().size(); j++) {
        if (ruleInfo.getParams().get(i).getSeqNumber() == rulePo.getDataqualityRuleParams().get(j).getSeqNumber()) {
          foundParam = true;
          if (!paramIsFixed(rulePo.getDataqualityRuleParams().get(j))) {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "updateFixedParamError",
                    "参数【" + rulePo.getDataqualityRuleParams().get(j).getName() + "】是非固定参数，无法更新");
          }

          String value = ruleInfo.getParams().get(i).getValue();
          if (StringUtils.isBlank(value)) {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamValueIsEmpty", "参数【" + rulePo.getDataqualityRuleParams().get(j).getName() + "】值不能为空");
          }
          rulePo.getDataqualityRuleParams().get(j).setValue(ruleInfo.getParams().get(i).getValue());
        }
      }
      if (!foundParam) {
        throw new BaseException(HttpStatus.NOT_FOUND.value(), "paramNotExist", "要更新的序列号为" + ruleInfo.getParams().get(i).getSeqNumber() + "的参数不存在");
      }
    }
    // Name, description and supportedDB are checked with the same rules as at creation, except
    // that the description is measured unconditionally here.
    String ruleName = ruleInfo.getName();
    if (StringUtils.isBlank(ruleName))
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsNull", "规则名称不能为空");
    String reg = "^(?!_|^\\d)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]{1,50}$";
    if (!ruleName.matches(reg)) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsWrong", "规则名称不符合规范");
    }
    rulePo.setName(ruleName);
    if (ruleInfo.getDescription().length() > Constant.RULE_DESCRIPTION_MAX_LEN) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleDescLonggerThanMaxLen", "规则描述长度超过上限");
    }

    rulePo.setDescription(ruleInfo.getDescription());

    String supportedDB = ruleInfo.getSupportedDB();
    validSupportedDb(supportedDB);
    rulePo.setSupportedDB(supportedDB);

    // After saving the rule, every fixed parameter value, changed or not, is pushed to this rule's
    // tasks; both writes share the method's transaction.
    ruleDao.updateRule(rulePo);
    updateTaskFixedParam(rulePo);
  }

  /**
   * Issues one taskDao update per fixed parameter, keyed by rule id and sequence number.
   */
  private void updateTaskFixedParam(RulePo rulePo) {
    rulePo.getDataqualityRuleParams().stream().filter(this::paramIsFixed)
            .forEach(param -> taskDao.updateTaskFixedParam(rulePo.getId(), param.getSeqNumber(), param.getValue()));
  }

  /**
   * 更新规则插件包
   *
   * @param id          规则ID
   * @param zipFilePath 上传zip路径
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  @SuppressWarnings({"unchecked","rawtypes"})
  public void updateZipFile(Integer id, String zipFilePath, String zipFileDir) {
    // Replaces a rule's package without changing its identity. checkUpdateConf validates the new
    // configuration against the stored parameters and refreshes custom parameter metadata. The jar
    // is then stored under the next version of the existing name, and only after that is jarPath
    // saved and older versions pruned. As in create, the zip's whole parent directory is deleted
    // at the end.
    File zipFile = null;
    try {
      RulePo rulePo = ruleDao.getRuleById(id);
      if (rulePo == null) {
        throw new BaseException(HttpStatus.NOT_FOUND.value(), "RuleNotExist", "规则已不存在");
      }

      zipFile = new File(zipFilePath);
      Map<String, File> files = parseZipFile(zipFile, zipFileDir);
      checkUpdateConf(rulePo, files);

      //生成jar包新名称
      String newJarName = updateJarName(rulePo.getJarPath());
      String absJarPath = new StringBuffer(jarDir).append(newJarName).toString();
      //存储jar包到对应存储
      uploadFile(files.get("rule_jar_filename_key"), absJarPath, FileLocationEnum.LOCAL_DISK);

      // jarPath is switched only after the copy succeeded, so a failed upload leaves the rule
      // pointing at its previous jar.
      rulePo.setJarPath(newJarName);
      //更新数据库相应字段
      this.ruleDao.updateRule(rulePo);
      //删除旧版本jar
      deleteJarOldVersion(newJarName);
    } catch (Exception e) {
      e.printStackTrace();
      // Validation errors pass through unchanged, fastjson parse errors become
      // ConfigFileFormError, and anything else becomes updateRuleFail.
      if (e instanceof BaseException) {
        throw e;
      } else if (e instanceof com.alibaba.fastjson.JSONException) {
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ConfigFileFormError", "配置文件内容不符合规范");
      }
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "updateRuleFail", "更新规则失败");
    } finally {
      try {
        if (zipFile != null) {
          FileUtils.deleteDirectory(zipFile.getParentFile());
          logger.info("删除zip包{}", zipFile.getAbsolutePath());
        }
      } catch (IOException e) {
        logger.error("删除zip包{}失败", zipFile.getAbsolutePath(), e);
      }
    }
  }

  /**
   * Validates the request against the source rule before any write, then creates the copy; a
   * missing source gives 404.
   */
  @Override
  public void derive(Integer id, RuleDerivationVo ruleDerivationVo) {
    RulePo ruleSrcPo = ruleDao.getRuleById(id);
    if (ruleSrcPo == null) {
      throw new BaseException(HttpStatus.NOT_FOUND.value(), "RuleNotExist", "规则不存在");
    }
    checkDeriveRuleConf(ruleSrcPo, ruleDerivationVo);
    deriveRule(ruleSrcPo, ruleDerivationVo);
  }

  /**
   * A null parameter counts as not fixed; otherwise only an isFixed equal to 1 does.
   */
  private boolean paramIsFixed(RuleParamPo ruleParamPo) {
    if (ruleParamPo == null) {
      return false;
    }
    return ruleParamPo.getIsFixed() == 1;
  }

  /**
   * Generates or advances a rule jar's storage name, of the form j.<uuid>.<version>.jar. An empty
   * name yields a new 32-character hex uuid at version 1. An existing name is split on dots and
   * its third part incremented, so j.abc.3.jar gives j.abc.4.jar. Null input, or a name that does
   * not split into exactly four parts, returns null; a non-numeric version part throws
   * NumberFormatException.
   */
  private String updateJarName(String oldJarName) {
    if (oldJarName == null) {
      return null;
    } else if (oldJarName.isEmpty()) {
      String uuid = UUID.randomUUID().toString().replaceAll("-", "");
      return new StringBuilder().append("j.").append(uuid).append(".1").append(".jar").toString();
    } else {
      String[] nameParts = oldJarName.split("\\.");
      if (nameParts.length != 4) {
        return null;
      }
      int version = Integer.parseInt(nameParts[2]) + 1;
      return "j." + nameParts[1] + "." + version + ".jar";
    }
  }

  /**
   * Picks the jar and the configuration.json that sit directly in zipFileDir, which must equal the
   * extraction directory plus a trailing separator, since both tests compare path strings. Any
   * .jar found after a root jar has been recorded, even one in a subdirectory, fails as a second
   * jar, while a nested jar seen before the root one is skipped. Both files are required, and the
   * map keys are the ones readConfigFile and checkUpdateConf read.
   */
  private Map<String, File> parseZipFile(File zipFile, String zipFileDir) {
    Map<String, File> filesByKey = new HashMap<>();
    List<File> files = unzipFile(zipFile);
    for (File f : files) {
      String fileName = f.getAbsolutePath();
      if (fileName.matches(".*\\.jar$")) {//选择后缀为jar的文件
        if (filesByKey.get("rule_jar_filename_key") != null) {
          throw new BaseException(400, "zipContiansMorethanOneJar", "上传Zip文件根目录中jar包多于1个");
        }
        if (zipFileDir.compareTo(f.getParent() + File.separator) == 0) {
          filesByKey.put("rule_jar_filename_key", f);
        }
      } else if (fileName.compareTo(zipFileDir + "configuration.json") == 0) {
        if (filesByKey.get("rule_conf_filename_key") != null) {
          throw new BaseException(400, "zipContiansMorethanOneConf", "上传Zip文件根目录中configuration.json多于1个");
        }
        filesByKey.put("rule_conf_filename_key", f);
      }
    }
    if (filesByKey.get("rule_jar_filename_key") == null) {
      throw new BaseException(400, "zipContiansNoJar", "上传Zip文件根目录中缺少jar包");
    }
    if (filesByKey.get("rule_conf_filename_key") == null) {
      throw new BaseException(400, "zipContiansNoConf", "上传Zip文件根目录中缺少configuration.json");
    }
    return filesByKey;
  }

  /**
   * Accepts a new package only if its prototype equals the stored one and its params array has as
   * many entries as the rule has CUSTOM parameters. For each of the custom, superset and mark
   * types, the new keys must also equal the stored parameter names of that type. Only then are the
   * custom parameters' descriptive fields refreshed, while sequence numbers, values and fixed
   * flags are kept. A malformed file surfaces as a fastjson exception that updateZipFile maps to
   * ConfigFileFormError.
   */
  private void checkUpdateConf(RulePo rulePo, Map<String, File> files) {
    File jarFile = files.get("rule_jar_filename_key");
    File configFile = files.get("rule_conf_filename_key");

    String fileString = "";
    try {
      fileString = FileUtils.readFileToString(configFile, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    JSONObject jsonObject = JSON.parseObject(fileString);
    validBaseParams(jsonObject);

    if (!rulePo.getPrototype().equals(jsonObject.getString("prototype"))) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "rulePrototypeNotMatch", "配置文件中规则元类型与原有元类型不匹配");
    }

    JSONArray jsonArray = jsonObject.getJSONArray("params");
    if (jsonArray == null)
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "configParamsIsNull", "配置文件中缺少规则参数");

    // Counts only stored CUSTOM rows, since superset and mark parameters come from the jar rather
    // than from this array.
    if (jsonArray.size()!=rulePo.getDataqualityRuleParams().stream().filter(p -> p.getType() == ParamTypeEnum.CUSTOM.getType()).count()) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamsCountNotMatch", "配置文件中规则参数个数与原有参数个数不匹配");
    }

    try {
      List<RuleParamMetadata> customParamList = JSON.parseObject(jsonArray.toString(), new TypeReference<List<RuleParamMetadata>>() {
      });
      List<RuleParamMetadata> supersetParamList = getRuleParamsFromJar(jarFile, "superset.metadata.json");
      List<RuleParamMetadata> markParamList = getRuleParamsFromJar(jarFile, "mark.metadata.json");

      // 参数是否通过新旧对比
      validParams(ParamTypeEnum.CUSTOM, rulePo.getDataqualityRuleParams(), customParamList);
      validParams(ParamTypeEnum.SUPERSET, rulePo.getDataqualityRuleParams(), supersetParamList);
      validParams(ParamTypeEnum.MARK, rulePo.getDataqualityRuleParams(), markParamList);
      updateCustomParam(rulePo, customParamList);
    } catch (IOException e) {
      logger.error("Read and valid config file error.", e);
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "readConfigFileError", e.getMessage());
    }
  }

  /**
   * Matches stored custom parameters to the new metadata by name equal to key; Collectors.toMap
   * throws IllegalStateException on a repeated key, which updateZipFile reports as updateRuleFail.
   * Matched rows get the new description, example and frameType, and their config is rebuilt after
   * the stored isFixed is copied into the metadata. peek runs only because collect consumes the
   * stream, and all custom rows, matched or not, go to updateRuleParam in one call.
   */
  private void updateCustomParam(RulePo rulePo, List<RuleParamMetadata> customParamList) {
    Map<String, RuleParamMetadata> ruleParamMetadataMap = customParamList.stream()
            .collect(Collectors.toMap(RuleParamMetadata::getKey, p -> p));

    List<RuleParamPo> customRuleParamList = rulePo.getDataqualityRuleParams().stream()
            .filter(p -> p.getType() == ParamTypeEnum.CUSTOM.getType())
            .peek(p -> {
              RuleParamMetadata paramMetadata = ruleParamMetadataMap.get(p.getName());
              if (paramMetadata != null) {
                if (StringUtils.isBlank(paramMetadata.getFrameType())) {
                  paramMetadata.setFrameType("input");
                }
                p.setDescription(paramMetadata.getDescription());
                p.setExample(paramMetadata.getExample());
                p.setFrameType(paramMetadata.getFrameType());

                // 沿用原有参数的是否固定设置
                paramMetadata.setIsFixed(p.getIsFixed());
                p.setConfig(JSON.toJSONString(paramMetadata));
              }
            }).collect(Collectors.toList());

    if (CollectionUtils.isEmpty(customRuleParamList)) {
      return;
    }
    ruleDao.updateRuleParam(customRuleParamList);
  }

  /**
   * Compares keys as sets, so order and repetition are ignored: new keys {a, b, b} match stored
   * names {a, b}, while {a, c} against {a, b} fails with ruleParamsNotMatch after both sets are
   * logged.
   */
  private void validParams(ParamTypeEnum type,
                           List<RuleParamPo> existsParamList,
                           List<RuleParamMetadata> currentParamList) {
    Set<String> currentParamKeys = currentParamList.stream().map(RuleParamMetadata::getKey).collect(Collectors.toSet());
    Set<String> existsParamKeys = existsParamList.stream()
            .filter(p -> p.getType() == type.getType())
            .map(RuleParamPo::getName).collect(Collectors.toSet());
    if (!currentParamKeys.equals(existsParamKeys)) {
      logger.error("{} param not match. current: {}, exists: {}", type.getDescription(), currentParamKeys, existsParamKeys);
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamsNotMatch", "配置文件中规则参数与原有参数不匹配");
    }
  }

  /**
   * 删除旧版本jar，只保留最新的两个版本
   *
   * @param jarName
   */
  private void deleteJarOldVersion(String jarName) {
    // Lists every stored jar sharing the new jar's uuid, sorts them with the mode's comparator and
    // deletes all but the last two: with four jars listed, the first two in comparator order are
    // removed. With two or fewer jars the loops do nothing. Any failure, local or HDFS, is
    // reported with the same deleteJarFromHdfsFail code.
    try {
      Object[] jarPaths = getPathsByJarName(jarName);
      if ("local".equals(sparkMaster) || "standalone".equals(sparkMaster)) {
        Arrays.sort(jarPaths, new RuleJarFileComparator());
        for (int i = 0; i < jarPaths.length - 2; i++) {
          FileUtils.forceDelete((File) jarPaths[i]);
        }
      } else if ("yarn".equals(sparkMaster)) {
        Arrays.sort(jarPaths, new RuleJarPathComparator());
        for (int i = 0; i < jarPaths.length - 2; i++) {
          hdfsProxy.delete((Path) jarPaths[i]);
        }
      }
    } catch (Exception e) {
      logger.error("删除插件jar失败", e);
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "deleteJarFromHdfsFail", "从hdfs文件系统删除规则jar包失败");
    }
  }

  /**
   * 删除所有与规则匹配的jar包
   *
   * @param jarName
   */
  private void deleteAllJarsByJarName(String jarName) {
    // Removes every stored version carrying this rule's uuid, not only the current jarPath, using
    // the same listing as deleteJarOldVersion.
    try {
      Object[] jarPaths = getPathsByJarName(jarName);
      if ("local".equals(sparkMaster) || "standalone".equals(sparkMaster)) {
        for (Object jarFile : jarPaths) {
          FileUtils.forceDelete((File) jarFile);
        }
      } else if ("yarn".equals(sparkMaster)) {
        for (Object jarPath : jarPaths) {
          hdfsProxy.delete((Path) jarPath);
        }
      }
    } catch (Exception e) {
      logger.error("删除插件jar失败", e);
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "deleteJarFromHdfsFail", "从hdfs文件系统删除规则jar包失败");
    }
  }

  /**
   * 根据jarName获取文件路径
   *
   * @param jarName
   * @return
   * @throws Exception
   */
  private Object[] getPathsByJarName(String jarName) throws Exception {
    // Finds all jars of one rule in jarDir with a pattern built from the uuid part of its name:
    // for j.abc.4.jar the regex matches j.abc.1.jar, j.abc.2.jar and so on. The local listing does
    // not descend into subdirectories and skips empty files. The array holds File objects in local
    // mode and Path objects in yarn mode, which is why callers cast by mode; any other mode
    // returns null. A name without exactly four dot-separated parts throws.
    String[] nameParts = jarName.split("\\.");
    if (nameParts != null && nameParts.length == 4) {
      String ruleUUID = nameParts[1];
      String regex = new StringBuffer("\\bj\\.").append(ruleUUID).append("\\.\\S*?\\.jar\\b").toString();
      if ("local".equals(sparkMaster) || "standalone".equals(sparkMaster)) {
        return FileUtils.listFiles(new File(jarDir),
                FileFilterUtils.and(EmptyFileFilter.NOT_EMPTY,
                        new RegexFileFilter(regex)), null).toArray();
      } else if ("yarn".equals(sparkMaster)) {
        FileStatus[] statuses =
                hdfsProxy.listStatus(new Path(jarDir),
                        new RegexIncludePathFilter(regex));
        return FileUtil.stat2Paths(statuses);
      }
    } else {
      throw new BaseException(INTERNAL_SERVER_ERROR.value(), "getAscPathsByJarNameFail", "解析规则jar包名失败");
    }
    return null;
  }

  /**
   * Runs before anything is written. The new name must be non-blank and match the creation
   * pattern, and the description must fit RULE_DESCRIPTION_MAX_LEN. The request must list exactly
   * as many parameters as the source has in total, custom, superset and mark alike. Each source
   * parameter must then find an entry with its sequence number, and a fixed source parameter also
   * needs a non-blank value.
   */
  private void checkDeriveRuleConf(RulePo ruleSrcPo, RuleDerivationVo ruleDerivationVo) {
    if (StringUtils.isBlank(ruleDerivationVo.getName())) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsNull", "规则名称不能为空");
    }

    String reg = "^(?!_|^\\d)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]{1,50}$";
    if (!ruleDerivationVo.getName().matches(reg)) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsWrong", "规则名称不符合规范");
    }

    if (ruleDerivationVo.getDescription().length() > Constant.RULE_DESCRIPTION_MAX_LEN) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleDescLonggerThanMaxLen", "规则描述长度超过上限");
    }

    if (ruleDerivationVo.getParams().size() != ruleSrcPo.getDataqualityRuleParams().size()) {
      throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamsCountNotMatch", "配置文件中规则参数个数与原有参数个数不匹配");
    }

    // Counts alone are not enough: source seqs {1, 2, 3} against request seqs {1, 2, 4} fail on 3
    // with paramNotExist.
    Iterator<RuleParamPo> itSrcRuleParam = ruleSrcPo.getDataqualityRuleParams().iterator();
    while (itSrcRuleParam.hasNext()) {
      boolean foundParam = false;
      RuleParamPo srcRuleParam = itSrcRuleParam.next();
      Iterator<RuleParamInfo> itDrvRuleParam = ruleDerivationVo.getParams().iterator();
      while (itDrvRuleParam.hasNext()) {
        RuleParamInfo drvRuleParamInfo = itDrvRuleParam.next();
        if (drvRuleParamInfo.getSeqNumber() != srcRuleParam.getSeqNumber()) {
          continue;
        }
        foundParam = true;
        String value = drvRuleParamInfo.getValue();
        if (paramIsFixed(srcRuleParam) && StringUtils.isBlank(value)) {
          throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamValueIsEmpty", "参数【" + srcRuleParam.getName() + "】值不能为空");
        }
        break;
      }
      if (!foundParam) {
        throw new BaseException(HttpStatus.NOT_FOUND.value(), "paramNotExist", "缺少序列号为" + srcRuleParam.getSeqNumber() + "的参数配置");
      }
    }
  }

  /**
   * Creates the derived rule and copies the source jar to the new name; if anything fails after
   * the row exists, that row is deleted explicitly. Following uploadFile, the source jar is read
   * as an HDFS path in yarn mode and as a local file otherwise. Unique-constraint messages map to
   * the same 400 errors as in creation.
   */
  @Transactional(rollbackFor = Exception.class)
  protected void deriveRule(RulePo ruleSrcPo, RuleDerivationVo ruleDerivationVo) {
    Long ruleId = null;

    try {
      RulePo drvRulePo = deriveRuleByRulePo(ruleSrcPo, ruleDerivationVo);
      ruleId = drvRulePo.getId();

      String srcJarPath = jarDir + ruleSrcPo.getJarPath();
      String absJarPath = jarDir + drvRulePo.getJarPath();
      uploadFile(new File(srcJarPath), absJarPath, FileLocationEnum.HDFS);

    } catch (Exception e) {
      if (ruleId != null) {
        ruleDao.deleteRuleById(ruleId);
      }

      if (e instanceof BaseException) {
        throw e;
      } else if (e.getMessage().contains("rule_name_unique")) {
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleNameIsExists", "规则名称已存在");
      } else if (e.getMessage().contains("rule_param_name_unique")) {
        throw new BaseException(HttpStatus.BAD_REQUEST.value(), "ruleParamNameIsExists", "规则参数名字不能重复");
      } else {
        throw new BaseException(INTERNAL_SERVER_ERROR.value(), "createRuleFail", "创建规则失败");
      }
    }
  }

  /**
   * The copy inherits main class, plugin classes, supported databases and prototype from the
   * source, but gets the requested name and description and a fresh jar uuid at version 1.
   * Parameters are matched by sequence number and keep the source's name, description, example,
   * config, frameType and type, while taking the requested value.
   */
  private RulePo deriveRuleByRulePo(RulePo ruleSrcPo,
                                    RuleDerivationVo ruleDerivationVo) {
    //规则基本属性入库
    RulePo drvRulePo = new RulePo(new Date(), ruleDerivationVo.getDescription(),
            ruleSrcPo.getMainClass(), ruleDerivationVo.getName(),
            ruleSrcPo.getSupportedDB(), updateJarName(""), ruleSrcPo.getPrototype());
    drvRulePo.setPluginClass(ruleSrcPo.getPluginClass());
    drvRulePo.setSupersetExtensionClass(ruleSrcPo.getSupersetExtensionClass());
    ruleDao.create(drvRulePo);

    //规则参数拷贝
    for (int i = 0; i < ruleDerivationVo.getParams().size(); i++) {
      for (int j = 0; j < ruleSrcPo.getDataqualityRuleParams().size(); j++) {
        RuleParamPo srcRuleParam = ruleSrcPo.getDataqualityRuleParams().get(j);
        RuleParamInfo drvRuleParamInfo = ruleDerivationVo.getParams().get(i);
        if (drvRuleParamInfo.getSeqNumber() == srcRuleParam.getSeqNumber()) {
          // A parameter becomes fixed unless the source left it open and no value is given. A
          // non-fixed source parameter with value 10 becomes fixed at 10, one with a blank value
          // stays open, and a fixed one stays fixed.
          int isFixed = 1;
          if (!paramIsFixed(srcRuleParam) && StringUtils.isBlank(drvRuleParamInfo.getValue())) {
            isFixed = 0;
          }
          RuleParamPo drvRuleParamPo = new RuleParamPo(srcRuleParam.getDescription(),
                  srcRuleParam.getExample(), srcRuleParam.getName(),
                  drvRuleParamInfo.getSeqNumber(), new RulePo(drvRulePo.getId()),
                  isFixed, drvRuleParamInfo.getValue(), srcRuleParam.getConfig(), srcRuleParam.getFrameType());
          drvRuleParamPo.setType(srcRuleParam.getType());
          ruleDao.create(drvRuleParamPo);
        }
      }
    }

    //规则属性拷贝
    List<RulePropertyPo> srcRuleProperties = ruleSrcPo.getDataqualityRuleProperties();
    if (srcRuleProperties == null || srcRuleProperties.isEmpty()) {
      return drvRulePo;
    }
    // Properties are copied by name and value only, so the derived rule gets new property rows of
    // its own.
    for (RulePropertyPo srcRulePropPo : srcRuleProperties) {
      RulePropertyPo drvRulePropertyPo = new RulePropertyPo();
      drvRulePropertyPo.setDataqualityRule(new RulePo(drvRulePo.getId()));
      drvRulePropertyPo.setName(srcRulePropPo.getName());
      drvRulePropertyPo.setValue(srcRulePropPo.getValue());
      ruleDao.create(drvRulePropertyPo);
    }
    return drvRulePo;
  }
}
