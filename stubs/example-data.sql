-- Example zones, data sources and datasets for the stand-in metadata and zone services
-- (stubs/java/stubs/StandInServer.java). The start script loads it when dict_dataset is empty.
insert into data_zone (id, name, description) values
    (1, 'zone-sales', 'sales zone'),
    (2, 'zone-hr', 'human resources zone');

insert into wh_etl_job (wh_etl_job_id, wh_etl_job_name, wh_etl_type, data_source_name, data_zone_id, running, is_active) values
    (1, 'sales-mysql', 'MYSQL', 'sales-mysql', 1, 0, 'Y'),
    (2, 'hr-oracle', 'ORACLE', 'hr-oracle', 2, 0, 'Y');

insert into wh_etl_job_property (wh_etl_job_name, wh_etl_job_id, property_name, property_value) values
    ('sales-mysql', 1, 'url', 'jdbc:mysql://127.0.0.1:3306/sales'),
    ('hr-oracle', 2, 'url', 'jdbc:oracle:thin:@127.0.0.1:1521/hr');

insert into dict_dataset (id, name, alias, urn, wh_etl_job_id) values
    (1, 'orders', 'sales orders', 'mysql:///sales/orders', 1),
    (2, 'customers', 'sales customers', 'mysql:///sales/customers', 1),
    (3, 'employees', 'staff list', 'oracle:///hr/employees', 2);
