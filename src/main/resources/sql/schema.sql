-- Schema and seed rows of the Security database (load into drabezo_security)
DROP TABLE IF EXISTS country, message_email, message_sms, message_telegram, face_log_settings, face_log, info_log,
	user_contact, telegram_settings, user, link, link_user;

CREATE TABLE country (
	id INT AUTO_INCREMENT PRIMARY KEY,
	code VARCHAR(10) NOT NULL UNIQUE,
	name VARCHAR(100) NOT NULL,
	citizenship VARCHAR(100),
	iso_alpha2_code CHAR(2),
	iso_alpha3_code CHAR(3),
	iso_numeric_code CHAR(3)
);

CREATE TABLE message_email (
	id INT AUTO_INCREMENT PRIMARY KEY,
	owner_code VARCHAR(20),
	receiver VARCHAR(255) NOT NULL,
	subject VARCHAR(255),
	message TEXT,
	priority INT NOT NULL DEFAULT 1,
	status VARCHAR(20) NOT NULL,
	added_timestamp DATETIME NULL,
	updated_timestamp DATETIME NULL
);

CREATE TABLE message_sms (
	id INT AUTO_INCREMENT PRIMARY KEY,
	owner_code VARCHAR(20),
	cp_number VARCHAR(20) NOT NULL,
	message TEXT,
	priority INT NOT NULL DEFAULT 1,
	group_num INT NOT NULL DEFAULT 1,
	status VARCHAR(20) NOT NULL,
	added_timestamp DATETIME NULL,
	updated_timestamp DATETIME NULL
);

CREATE TABLE message_telegram (
	id INT AUTO_INCREMENT PRIMARY KEY,
	owner_code VARCHAR(20),
	chat_id VARCHAR(50) NOT NULL,
	message TEXT,
	priority INT NOT NULL DEFAULT 1,
	group_num INT NOT NULL DEFAULT 1,
	status VARCHAR(20) NOT NULL,
	added_timestamp DATETIME NULL,
	updated_timestamp DATETIME NULL
);

CREATE TABLE face_log_settings (
	id INT AUTO_INCREMENT PRIMARY KEY,
	type VARCHAR(10) NOT NULL,
	init_date DATE,
	notify_sms BOOLEAN NOT NULL DEFAULT FALSE,
	notify_telegram BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE face_log (
	id INT AUTO_INCREMENT PRIMARY KEY,
	user_code VARCHAR(20) NOT NULL,
	type VARCHAR(10),
	log_timestamp DATETIME
);

CREATE TABLE info_log (
	id INT AUTO_INCREMENT PRIMARY KEY,
	type VARCHAR(20),
	instruction TEXT NOT NULL,
	image_before TEXT,
	image_after TEXT,
	status VARCHAR(20) NOT NULL DEFAULT '',
	added_by VARCHAR(20),
	added_timestamp DATETIME NULL,
	updated_by VARCHAR(20),
	updated_timestamp DATETIME NULL
);

CREATE TABLE user_contact (
	id INT AUTO_INCREMENT PRIMARY KEY,
	user_code VARCHAR(20) NOT NULL,
	contact_name VARCHAR(100),
	contact_relationship VARCHAR(50),
	contact_type VARCHAR(20),
	contact VARCHAR(100),
	remarks VARCHAR(255),
	verified_timestamp DATETIME NULL,
	is_active BOOLEAN NOT NULL DEFAULT TRUE,
	added_by VARCHAR(20),
	added_timestamp DATETIME NULL,
	updated_by VARCHAR(20),
	updated_timestamp DATETIME NULL
);

CREATE TABLE telegram_settings (
	id INT AUTO_INCREMENT PRIMARY KEY,
	update_id INT NOT NULL DEFAULT 0
);

CREATE TABLE user (
	id INT AUTO_INCREMENT PRIMARY KEY,
	code VARCHAR(20) NOT NULL UNIQUE,
	last_name VARCHAR(50) NOT NULL,
	first_name VARCHAR(50) NOT NULL,
	middle_name VARCHAR(50),
	suffix_name VARCHAR(10)
);

CREATE TABLE link (
	id INT AUTO_INCREMENT PRIMARY KEY,
	code VARCHAR(20) NOT NULL UNIQUE,
	class_for_name VARCHAR(255) NOT NULL,
	page VARCHAR(255) NOT NULL,
	label VARCHAR(100) NOT NULL,
	description VARCHAR(255) NOT NULL,
	icon VARCHAR(50),
	purposes VARCHAR(100),
	is_user BOOLEAN NOT NULL DEFAULT TRUE,
	added_by VARCHAR(20),
	added_timestamp DATETIME NULL,
	updated_by VARCHAR(20),
	updated_timestamp DATETIME NULL
);

CREATE TABLE link_user (
	id INT AUTO_INCREMENT PRIMARY KEY,
	link_code VARCHAR(20) NOT NULL,
	user_code VARCHAR(20) NOT NULL,
	purpose VARCHAR(20) NOT NULL DEFAULT '',
	added_by VARCHAR(20),
	added_timestamp DATETIME NULL
);

INSERT INTO country (code, name, citizenship, iso_alpha2_code, iso_alpha3_code, iso_numeric_code) VALUES
	('PH', 'Philippines', 'Filipino', 'PH', 'PHL', '608'),
	('US', 'United States', 'American', 'US', 'USA', '840');
INSERT INTO face_log_settings (type, init_date) VALUES ('IN', CURRENT_DATE);
INSERT INTO telegram_settings (update_id) VALUES (0);
INSERT INTO user (code, last_name, first_name, middle_name, suffix_name) VALUES ('0000001', 'Admin', 'System', '', '');
INSERT INTO link (code, class_for_name, page, label, description, icon, purposes, is_user, added_by) VALUES
	('LINK', 'com.drabezo.link.LinkActionAjax', 'link.jsp', 'Links', 'Modules of the application', 'fa-link', 'ADD~UPDATE~DELETE', TRUE, '0000001'),
	('LINKUSER', 'com.drabezo.linkuser.LinkUserActionAjax', 'linkuser.jsp', 'Link Users', 'Links and purposes of each user', 'fa-users', 'UPDATE', TRUE, '0000001');
INSERT INTO link_user (link_code, user_code, purpose, added_by) VALUES
	('LINK', '0000001', '', '0000001'), ('LINK', '0000001', 'ADD', '0000001'), ('LINK', '0000001', 'UPDATE', '0000001'), ('LINK', '0000001', 'DELETE', '0000001'),
	('LINKUSER', '0000001', '', '0000001'), ('LINKUSER', '0000001', 'UPDATE', '0000001');
