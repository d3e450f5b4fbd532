CREATE TABLE tbl_driver (
    Driver_Id INT AUTO_INCREMENT PRIMARY KEY,
    Driver_Name VARCHAR(100),
    Driver_Code VARCHAR(100),
    Driver_Email VARCHAR(100),
    Driver_Password VARCHAR(100),
    Driver_Mobile1 VARCHAR(15),
    Driver_Mobile2 VARCHAR(15),
    LicenseNo VARCHAR(50),
    DOJ DATETIME,
    ChargeMin VARCHAR(10),
    ChargePer VARCHAR(10),
    DriverStatus INT,
    DriverUpdatedOn DATE
);
