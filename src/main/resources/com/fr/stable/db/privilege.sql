CREATE TABLE IF NOT EXISTS fs_user (id BIGINT PRIMARY KEY, username VARCHAR(255) NOT NULL UNIQUE, password VARCHAR(255), realname VARCHAR(255), email VARCHAR(255));
CREATE TABLE IF NOT EXISTS fs_department (id BIGINT PRIMARY KEY, pid BIGINT NOT NULL, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS fs_post (id BIGINT PRIMARY KEY, postname VARCHAR(255));
CREATE TABLE IF NOT EXISTS fs_department_post_user (department_id BIGINT NOT NULL, post_id BIGINT NOT NULL, user_id BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS fs_custom_role (id BIGINT PRIMARY KEY, rolename VARCHAR(255));
CREATE TABLE IF NOT EXISTS fs_custom_role_user (role_id BIGINT NOT NULL, user_id BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS fs_role_template_privilege (role_id BIGINT NOT NULL, path VARCHAR(1024) NOT NULL, page_flag INT, write_flag INT, design_flag INT, PRIMARY KEY (role_id, path));
CREATE TABLE IF NOT EXISTS fs_platform_module (id BIGINT PRIMARY KEY, parent_id BIGINT NOT NULL, name VARCHAR(255), independent_authority BOOLEAN)
;
CREATE TABLE IF NOT EXISTS fs_super_manager (user_id BIGINT NOT NULL)
;
CREATE TABLE IF NOT EXISTS fs_role_module_privilege (role_id BIGINT NOT NULL, module_id BIGINT NOT NULL)
