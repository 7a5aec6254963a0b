-- Schema of the data-quality service (MariaDB); run on every start, it creates what is missing.

create table if not exists data_dict_catalog (
    id bigint not null auto_increment,
    count integer,
    create_time datetime,
    name varchar(255),
    pid bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_dict_item (
    id bigint not null auto_increment,
    create_time timestamp default CURRENT_TIMESTAMP,
    data_type varchar(255) not null,
    description varchar(255) not null,
    dictionary_id varchar(11) not null,
    expression_word varchar(255) not null,
    field_identifier varchar(50) not null,
    full_name varchar(255) not null,
    gb_code varchar(255) not null,
    gb_file varchar(255) not null,
    name varchar(255) not null,
    presentation_format varchar(255) not null,
    property varchar(255) not null,
    range_description varchar(255) not null,
    synonyms_name varchar(255) not null,
    catalog_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_dict_item_enum (
    id bigint not null auto_increment,
    code varchar(255) not null,
    description varchar(255) not null,
    enum_id int(11) NOT NULL,
    name varchar(255) not null,
    dict_item_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_provider (
    id bigint not null auto_increment,
    code varchar(255),
    name varchar(255),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_provider_obj (
    id integer not null auto_increment,
    obj_id integer,
    provider_id integer,
    type varchar(255),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res (
    id int(11) not null auto_increment,
    app_domain varchar(255) default null,
    create_time timestamp default CURRENT_TIMESTAMP,
    data_scopes varchar(255) default null,
    dataset_id int(11) default 0,
    format varchar(255) default null,
    information varchar(255) default null,
    name varchar(255) not null,
    open_property boolean default false,
    provider varchar(255) default null,
    provider_code varchar(255) default null,
    push_id varchar(255) default null,
    push_state tinyint(1) default 0,
    relate_file_path text default null,
    relation_state tinyint(1) default 0,
    release_date timestamp default CURRENT_TIMESTAMP,
    resource_code varchar(255) not null,
    sys_property varchar(255) default null,
    unmatch_count int(11) not null default -1,
    update_cycle int(11) default null,
    data_res_catalog_id int(11),
    datasource_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_catalog (
    id int(11) not null auto_increment,
    create_time timestamp default CURRENT_TIMESTAMP,
    description varchar(255) default null,
    name varchar(255) not null,
    path varchar(255) null,
    pid int(11) not null default 0,
    relation_count int(11) default 0,
    resource_count int(11) default 0,
    zone_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_field (
    id int(11) not null auto_increment,
    cn_name varchar(255) default null,
    create_time timestamp default CURRENT_TIMESTAMP,
    data_length int(11) default null,
    data_res_catalog_id int(11) not null,
    data_type varchar(255) not null,
    name varchar(255) not null,
    note varchar(255) default null,
    open_property boolean default false,
    pushed tinyint(1) not null default 0,
    shared_property tinyint(1) not null default 0,
    data_res_id int(11),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_plan (
    id int(11) not null auto_increment,
    corn_str varchar(255),
    create_time datetime,
    description varchar(255),
    name varchar(255) not null,
    res_id int(11),
    rule_id bigint,
    task_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_plan_param (
    id integer not null auto_increment,
    is_pointer integer,
    seq_number integer,
    value longtext,
    plan_id int(11),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_property (
    id int(11) not null auto_increment,
    name varchar(255) default null,
    value varchar(255) default null,
    data_res_id int(11),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_provider (
    resource_id int(11) not null,
    additional varchar(255) default null,
    `key` varchar(100) not null,
    name varchar(100) not null,
    primary key (resource_id)
) ENGINE=InnoDB;

create table if not exists data_res_relate_file (
    id bigint not null auto_increment,
    file_name varchar(255),
    file_path varchar(255),
    file_type integer,
    res_id int(11),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_tag (
    id integer not null auto_increment,
    create_time datetime,
    description varchar(255),
    name varchar(255),
    standard varchar(255),
    zone_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_tag_object (
    id integer not null auto_increment,
    data_res_id integer,
    tag_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_res_tag_tree (
    ancestor integer not null,
    descendant integer not null,
    distance tinyint not null,
    primary key (ancestor, descendant, distance)
) ENGINE=InnoDB;

create table if not exists data_zone (
    id integer not null auto_increment,
    business_dictionary_words integer,
    data_insight_column_count decimal(19,2),
    data_insight_file_count decimal(19,2),
    data_insight_record_count decimal(19,2),
    data_insight_table_count integer,
    data_insight_tag_count integer,
    data_resource_directory_std_table integer,
    data_resource_directory_table_matched integer,
    data_service_pushed integer,
    datamap_coverage integer,
    datasource_connection_failed integer,
    datasource_connection_success integer,
    datasource_connection_total integer,
    description varchar(255),
    name varchar(255),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists data_zone_function (
    data_zone_function varchar(255) not null,
    data_zone_id integer not null,
    primary key (data_zone_function, data_zone_id)
) ENGINE=InnoDB;

create table if not exists data_zone_tenant (
    tenant_id varchar(255) not null,
    data_zone_id integer not null,
    primary key (data_zone_id, tenant_id)
) ENGINE=InnoDB;

create table if not exists dataquality_batch (
    id bigint not null auto_increment,
    schedule_time datetime,
    status varchar(255),
    group_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_group (
    id bigint not null auto_increment,
    create_time datetime,
    cron_str varchar(255),
    execution_count integer default 0,
    failure_count integer default 0,
    lastest_execution_status varchar(255),
    lastest_execution_time datetime,
    name varchar(255),
    running_count integer default 0,
    schedule_status varchar(255),
    succeed_count integer default 0,
    primary key (id),
    constraint unique_name unique (name)
) ENGINE=InnoDB;

create table if not exists dataquality_group_sysparamval (
    value longtext,
    group_id bigint not null,
    task_sysparam_id integer not null,
    primary key (group_id, task_sysparam_id)
) ENGINE=InnoDB;

create table if not exists dataquality_job (
    id integer not null auto_increment,
    end_time datetime,
    qualified_count bigint,
    result varchar(255),
    result_unit integer,
    result_value varchar(255),
    runner_ip varchar(255),
    schedule_time datetime,
    score float,
    spark_job_id varchar(255),
    start_time datetime,
    status varchar(255),
    submit_time datetime,
    total_count bigint,
    task_id integer,
    merge_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_job_queue (
    id int not null not null auto_increment,
    schedule_time datetime not null,
    merge_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_killed_job (
    spark_job_id varchar(255) not null not null,
    killed_time datetime not null,
    primary key (spark_job_id)
) ENGINE=InnoDB;

create table if not exists dataquality_merge (
    id bigint not null auto_increment,
    batch_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_plan_func_relation (
    id integer not null auto_increment,
    func_code integer,
    plan_id int(11),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_report (
    id integer not null auto_increment,
    cron varchar(255),
    create_time datetime,
    datasource_id integer,
    datasource_name varchar(255),
    name varchar(255),
    score_compute_status integer,
    score_last_compute_time datetime,
    primary key (id),
    constraint name_unique_constraint unique (name)
) ENGINE=InnoDB;

create table if not exists dataquality_report_score (
    id integer not null auto_increment,
    evaluate_time datetime,
    report_score float,
    report_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_report_task (
    id integer not null auto_increment,
    task_id integer,
    task_weight integer,
    report_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_rule (
    id bigint not null auto_increment,
    create_time datetime,
    description longtext,
    jar_path varchar(255),
    main_class varchar(255),
    name varchar(255),
    plugin_class varchar(255),
    prototype varchar(255),
    superset_extension_class varchar(255),
    supported_db varchar(255),
    primary key (id),
    constraint rule_name_unique unique (name)
) ENGINE=InnoDB;

create table if not exists dataquality_rule_param (
    id integer not null auto_increment,
    config longtext,
    description longtext,
    example longtext,
    frame_type varchar(255),
    is_fixed integer,
    name varchar(255),
    seq_number integer,
    type integer,
    value varchar(255),
    rule_id bigint,
    primary key (id),
    constraint rule_param_name_unique unique (rule_id, name)
) ENGINE=InnoDB;

create table if not exists dataquality_rule_property (
    id integer not null auto_increment,
    name varchar(255),
    value varchar(255),
    rule_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_task (
    id integer not null auto_increment,
    activate_status varchar(255),
    create_by integer,
    create_time datetime,
    cron_str varchar(255),
    dataset_id integer,
    dataset_type varchar(255),
    dataset_url varchar(255),
    description longtext,
    job_execution_count integer,
    job_failure_count integer,
    job_running_count integer,
    job_succeed_count integer,
    latest_job_status varchar(255),
    name varchar(255),
    update_time datetime,
    zone_id integer,
    rule_id bigint,
    group_id integer,
    datasource_id integer,
    primary key (id),
    constraint task_name_unique unique (name)
) ENGINE=InnoDB;

create table if not exists dataquality_task_func_relation (
    id bigint not null auto_increment,
    func_code integer,
    task_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_task_param (
    id integer not null auto_increment,
    seq_number integer,
    value longtext,
    task_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_task_sysparam (
    id integer not null auto_increment,
    description varchar(255),
    name varchar(255),
    unit varchar(255),
    value varchar(255),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_task_sysparamval (
    value longtext,
    task_sysparam_id integer not null,
    task_id integer not null,
    primary key (task_id, task_sysparam_id)
) ENGINE=InnoDB;

-- the system parameters that tasks and groups take, handed on to spark-submit (memory gets its unit)
insert ignore into dataquality_task_sysparam (id, name, description, unit, value) values
    (1, 'spark.executor.memory', 'memory of each executor', 'g', '1'),
    (2, 'spark.driver.memory', 'memory of the driver', 'g', '1'),
    (3, 'spark.executor.cores', 'cores of each executor', '', '1'),
    (4, 'spark.executor.instances', 'number of executors', '', '1');

-- a task's value of an unknown system parameter is refused (TaskController: 404 OjbectNotExist)
alter table dataquality_task_sysparamval add constraint fk_task_sysparamval_sysparam
    foreign key if not exists (task_sysparam_id) references dataquality_task_sysparam (id);

create table if not exists dataquality_topic_report (
    id bigint not null auto_increment,
    create_time datetime,
    `desc` varchar(255),
    last_compute_time datetime,
    `name` varchar(255),
    primary key (id),
    constraint unique_report_name unique (`name`)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_indicator (
    id bigint not null auto_increment,
    calculate_template varchar(255),
    create_time datetime,
    `desc` varchar(255),
    is_important integer,
    `name` varchar(255),
    qualified_standard_value varchar(255),
    qualified_standard_operator integer,
    qualified_standard_unit integer,
    report_id bigint,
    primary key (id),
    constraint unique_indicator_name unique (report_id, `name`)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_indicator_instance (
    id bigint not null auto_increment,
    calculate_template varchar(255),
    `desc` varchar(255),
    is_important integer,
    name varchar(255),
    qualified integer,
    qualified_standard varchar(255),
    report_id bigint,
    reslut_unit integer,
    result varchar(255),
    report_instance_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_indicator_item (
    id bigint not null auto_increment,
    `desc` varchar(255),
    `index` integer,
    name varchar(255),
    report_id bigint,
    indicator_id bigint,
    primary key (id),
    constraint unique_item_name unique (indicator_id, name)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_indicator_item_instance (
    id bigint not null auto_increment,
    `desc` varchar(255),
    item_index integer,
    indicator_id bigint,
    name varchar(255),
    qualified_count bigint,
    reslut_unit integer,
    result varchar(255),
    total_count bigint,
    indicator_instance_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_indicator_item_task (
    id bigint not null auto_increment,
    task_id bigint,
    item_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_indicator_item_task_instance (
    id integer not null auto_increment,
    `desc` varchar(255),
    item_id integer,
    job_id bigint,
    name varchar(255),
    qualified_count bigint,
    result varchar(255),
    result_unit integer,
    running_status varchar(255),
    running_time datetime,
    total_count bigint,
    item_instance_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_topic_report_instance (
    id bigint not null auto_increment,
    create_time datetime,
    report_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dataquality_v2_report (
    id integer not null auto_increment,
    create_time datetime,
    `desc` varchar(255),
    last_compute_time datetime,
    name varchar(255),
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dict_dataset (
    id bigint not null auto_increment,
    alias varchar(255),
    modified_time integer,
    name varchar(255),
    node_id bigint,
    record_count bigint,
    `schema` varchar(255),
    urn varchar(255),
    wh_etl_job_id integer,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists dict_field_detail (
    field_id bigint not null auto_increment,
    data_type varchar(255),
    field_label varchar(255),
    field_name varchar(255),
    is_autolabeled smallint,
    sort_id integer,
    wh_etl_job_id integer,
    dataset_id bigint,
    primary key (field_id)
) ENGINE=InnoDB;

create table if not exists dict_view_detail (
    id bigint not null auto_increment,
    dataset_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists property_config (
    id bigint not null auto_increment,
    create_time datetime,
    data_length bigint,
    data_obj_code varchar(255),
    data_type varchar(255),
    default_value varchar(255),
    description varchar(255),
    hidden integer,
    label varchar(255),
    name varchar(255),
    placeholder varchar(255),
    required integer,
    sort bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists stage_log (
    id integer not null auto_increment,
    dataset_alias varchar(255),
    dataset_id bigint,
    dataset_name varchar(255) not null,
    parent_name varchar(255) not null,
    previous_schema text,
    `schema` text,
    status varchar(255) not null,
    type varchar(255) not null,
    update_time datetime not null,
    username varchar(255) not null,
    wh_etl_job_id integer not null,
    wh_etl_exec_id bigint,
    primary key (id)
) ENGINE=InnoDB;

create table if not exists wh_etl_job (
    wh_etl_job_id integer not null auto_increment,
    cmd_param varchar(500),
    comments text,
    count_cron varchar(127),
    counting integer,
    create_time datetime,
    cron_expr varchar(127),
    data_source_name varchar(100) not null,
    data_zone_id bigint not null,
    is_active varchar(1),
    last_update_time datetime,
    next_count_time datetime,
    next_run integer,
    record_count decimal(19,2),
    record_count_time datetime,
    running smallint not null,
    wh_etl_job_name varchar(127) not null,
    wh_etl_type varchar(127),
    primary key (wh_etl_job_id),
    unique (data_source_name, data_zone_id, wh_etl_type)
) ENGINE=InnoDB;

create table if not exists wh_etl_job_execution (
    wh_etl_exec_id bigint not null auto_increment,
    end_time integer,
    host_name varchar(200),
    message varchar(1024),
    process_id varchar(255),
    request_time integer,
    start_time integer,
    status varchar(31),
    wh_etl_job_id integer,
    primary key (wh_etl_exec_id)
) ENGINE=InnoDB;

create table if not exists wh_etl_job_property (
    id integer not null auto_increment,
    comments varchar(100),
    is_encrypted varchar(1),
    property_name varchar(127) not null,
    property_value varchar(500),
    wh_etl_job_name varchar(127) not null,
    wh_etl_job_id integer,
    primary key (id)
) ENGINE=InnoDB;
